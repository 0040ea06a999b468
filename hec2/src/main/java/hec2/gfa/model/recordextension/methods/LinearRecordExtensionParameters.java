package hec2.gfa.model.recordextension.methods;

import org.jdom.Element;

import rma.util.RmaBaseXmlUtilities;

/**
 * Contains the regression parameters of a linear record extension.
 */
public class LinearRecordExtensionParameters
{
	private static final String LINEAR_REC_EXT_PARS = "LinearRecExtPars";
	private static final String INTERCEPT = "Intercept";
	private static final String SLOPE = "Slope";
	private double _intercept;
	private double _slope;

	/**
	 * Returns the intercept.
	 * @return
	 */
	public double getIntercept()
	{
		return _intercept;
	}

	/**
	 * Sets the intercept.
	 * @param intercept
	 */
	public void setIntercept(double intercept)
	{
		_intercept = intercept;
	}

	/**
	 * Returns the slope.
	 * @return
	 */
	public double getSlope()
	{
		return _slope;
	}

	/**
	 * Sets the slope.
	 * @param slope
	 */
	public void setSlope(double slope)
	{
		_slope = slope;
	}

	/**
	 * Loads this object using values from the specified XML element.
	 * @param e
	 */
	public boolean load(Element e)
	{
		// Returns false and leaves both fields unchanged when e is null or has no LinearRecExtPars
		// child.
		boolean retval = false;

		if (e != null)
		{
			Element element = e.getChild(LINEAR_REC_EXT_PARS);
			if (element != null)
			{
				// A missing attribute loads as -Float.MAX_VALUE widened to double, not as zero.
				_intercept = RmaBaseXmlUtilities.getAttributeValueAsDouble(element, INTERCEPT, -Float.MAX_VALUE);
				_slope = RmaBaseXmlUtilities.getAttributeValueAsDouble(element, SLOPE, -Float.MAX_VALUE);
				retval = true;
			}
		}

		return retval;
	}

	/**
	 * Saves this object using the specified XML element.
	 * @param e
	 */
	public void save(Element e)
	{
		if (e != null)
		{
			// Each call appends a new child. JDOM getChild returns the first one, so saving twice
			// into one element makes load read the first save.
			Element element = new Element(LINEAR_REC_EXT_PARS);
			element.setAttribute(INTERCEPT, String.valueOf(_intercept));
			element.setAttribute(SLOPE, String.valueOf(_slope));
			e.addContent(element);
		}
	}

}
