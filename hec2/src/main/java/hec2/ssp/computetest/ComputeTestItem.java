package hec2.ssp.computetest;

import java.io.File;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * An analysis item defines an item such as a Reach, BreakLine, Lateral structure, etc.
 * <br/>
 * <li>Specify the DSS path of the item to compare. </li>
 * <li>Specify a tolerance for our comparison.</li>
 * <li>Specify a name of the item.</li>
 *
 *
 */
public class ComputeTestItem <PARENT extends ComputeTestElementWithTolerance> implements ComputeTestElementWithTolerance {


	/** this is the parent of this object. */
	private PARENT _parent;
	
	/** this is the default tolerance for this item. by default we say there isn't one. */
	private double _defaultTolerance = -3.4028234663852886E38;

	/** this is the tolerance for this item. by default we say there isn't one. */
	private double _tolerance = -3.4028234663852886E38;
	
	/** this is the dss path for this item, if it exists. */
	private String _dssPath;
	
	/** this is the name of this item. */
	private String _name;


    private int[] _defaultCurves;

    // this is the curves to use
    private int[] _curves;

	/**
	 * This is the published results for this item.
	 * This will be null before a computation is run
	 * or if no results were actually published.
	 */
	private ComparisonResults _comparisonResults = null;
	
	
	
	
	public ComputeTestItem() {
		super();
	}

	public double getToleranceOrDefault() {
		// Precedence is the item's own tolerance, then the captured defaults tolerance, then the
		// parent chain. For example, an unset item with a defaults entry of 0.5 returns 0.5.
		if (RMAConst.isValidValue(_tolerance) || RMAConst.isValidValue(_defaultTolerance)) {
			if (! RMAConst.isValidValue(_tolerance))
				return _defaultTolerance;

			return _tolerance;
		}

		return getParent().getToleranceOrDefault();
	}

	public double getTolerance() {
		return _tolerance;
	}
	
	public void setDSSPath(String dssPath) {
		_dssPath = dssPath;
	}
	
	public String getDSSPath() {
		return _dssPath;
	}
	
	public void setName(String name) {
		_name = name;
	}
	
	public String getName() {
		return _name;
	}


	public void setTolerance(double tolerance) {
		_tolerance = tolerance;
	}

    public int[] getCurvesOrDefault() {
        // Curves follow the same precedence as tolerance: own, then the captured defaults, then
        // the parent.
        if (_curves == null && _defaultCurves==null)
            return getParent().getCurvesOrDefault();

        if (_curves==null)  return _defaultCurves;
        return _curves;
    }
    public int[] getCurves() {
        return _curves;
    }
    public void setCurves(int[] curve) {
        _curves = curve;
    }


    /**
     * Items have no reference file of their own and always use the parent's.
     */
    public File	getReferenceDSSFileOrDefault() {
        return getParent().getReferenceDSSFileOrDefault();
    }
    public File	getReferenceDSSFile() {
        return getParent().getReferenceDSSFile();
    }



	
	public PARENT getParent() {
		return _parent;
	}
	
	void setParent(PARENT parent) {
		_parent = parent;
	}

	/**
	 * This is set when a comparison is computed.
	 */
	public void setComparisonResults(ComparisonResults results) {
		_comparisonResults = results;
	}
	
	/**
	 * This will return the computed results or null if not yet computed
	 * or no results were actually computed. 
	 */
	public ComparisonResults getComparisonResults() {
		return _comparisonResults;
	}
	
	@Override
	public ComputeTest getComputeTest() {
		// This requires a parent. Parsing always sets one.
		return _parent.getComputeTest();
	}

    public static <P extends ComputeTestElementWithTolerance> ComputeTestItem<P> parseFromXML(Element element, P parent) throws ComputeTestXMLException
    {
		ComputeTestItem<P> newItem = parseElementAndAttributes(element, parent);

        // This runs after the attributes are parsed because matching needs both the name and the
        // parent.
        configureDefaults( newItem );

		return newItem;
	}

	private static <P extends ComputeTestElementWithTolerance> ComputeTestItem<P> parseElementAndAttributes(Element element, P parent) throws ComputeTestXMLException {
		
		if (! "Item".equalsIgnoreCase(element.getName()))
			throw new ComputeTestXMLException(element.getName() + " is not a valid element name for Item");
		
		ComputeTestItem<P> newItem = new ComputeTestItem<P>();
		
		List<Attribute> attributes = element.getAttributes();
		for (Attribute attribute : attributes) {
			String value = attribute.getValue();

			switch (attribute.getName().toLowerCase()) {
			case "tolerance":
				newItem.setTolerance(RMAIO.parseDouble(value, 0));
				break;
			case "dsspath":
				newItem.setDSSPath(value);
				break;
			case "name":
				newItem.setName(value);
				break;
			case "curves":
                newItem.setCurves(ComputeTest.parseStringToIntArray(value));
                break;
			default:
				System.out.println("Warning: Unknown attribute " + attribute.getName() + " in element " + element.getName());
			}
			
		}
		
		// A name is required and must not be empty, since defaults are matched by name.
		if (newItem.getName() == null || "".equals(newItem.getName()))
			throw new ComputeTestXMLException("Item requires name attribute!");
		
		newItem.setParent(parent);
		
		return newItem;
	}
	private static <P extends ComputeTestElementWithTolerance>
    void configureDefaults( ComputeTestItem<P> newItem ) throws ComputeTestXMLException
    {
		
		// Only items under an Analysis pick up defaults. Entries inside ItemDefaults have that
		// object as their parent and skip this step.
		if (newItem.getParent() instanceof ComputeTestAnalysis) {

			final ComputeTestAnalysis analysis = (ComputeTestAnalysis)newItem.getParent();
			final ComputeTestAnalysisType analysisType = analysis.getAnalysisType();
			final ComputeTestItemDefaults itemDefaults = analysisType.getItemDefaults();

			ComputeTestItem<ComputeTestItemDefaults> defaultsToUse = null;

			String name = newItem.getName();
			
			if (itemDefaults != null) {
				List<ComputeTestItem<ComputeTestItemDefaults>> defaults = itemDefaults.getItemDefaults();
				for (ComputeTestItem<ComputeTestItemDefaults> checkingDefaults : defaults) {

					// Names match case-sensitively and the first matching entry wins. The name is
					// non-null because parsing rejects an item without one.
					if (name.equals(checkingDefaults.getName())) {
						defaultsToUse = checkingDefaults;
						break;
					}
				}
			}
			
			if (defaultsToUse != null) {
				// Defaults are captured once, at parse time, and resolved through the defaults
				// entry's own chain. Once an entry matches, the item keeps a concrete value and
				// later changes to ItemDefaults or the study do not reach it.
				if (! RMAConst.isValidValue(newItem._defaultTolerance))
					newItem._defaultTolerance = defaultsToUse.getToleranceOrDefault();
                if (newItem._defaultCurves == null )
                    newItem._defaultCurves = defaultsToUse.getCurvesOrDefault();
			}
		}
	}
	
	
	/**
	 * This writes this analysis item to an XML element and
	 * adds it to the parent element.
	 */
	public void saveAsChildOf(Element parent) {
		
		final Element element = new Element("Item");

		// some defaults that won't be written - notice we don't save any of the default values since
		// they may be changed and hence won't be written if the default value changes.
		element.setAttribute("name", getName());

		// The guard is on the item's own value, so the resolved value written is always _tolerance
		// itself.
		if (RMAConst.isValidValue(_tolerance))
			element.setAttribute("tolerance", Double.toString(getToleranceOrDefault()));

		// The guard is on _curves, so the resolved value written is always the item's own curves.
		if (_curves != null)
			element.setAttribute("curves", ComputeTest.convertIntArrayToString(getCurvesOrDefault()));

		if (getDSSPath() != null)
			element.setAttribute("dsspath", getDSSPath());

		parent.addContent(element);
	}
	

}
