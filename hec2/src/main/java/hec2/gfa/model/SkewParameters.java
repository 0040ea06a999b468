/*
 * Holds the skew settings of a frequency analysis as mutable fields and moves them to and from XML
 * with JDOM. saveResultsContent writes one child per field under a SkewParameters element, and
 * loadResultContent reads those children back, leaving any field whose child is absent at its
 * current value, so loading over a fresh instance gives the defaults for anything not saved.
 */
package hec2.gfa.model;

import org.jdom.Element;

/**
 * The skew settings of a frequency analysis: which skew is adopted, the regional skew and its mean
 * square error, and whether the adopted skew is rounded.
 */
public class SkewParameters
{
	/**
	 * Marks a regional skew or mean square error that is not given; the same value as the
	 * samples' missing value.
	 */
	private static final double UNDEFINED = -Float.MAX_VALUE;

	/**
	 * Defaults: station skew, both regional values marked undefined, no rounding and one decimal
	 * place.
	 */
	private SkewType _skewType = SkewType.STATION;
	private double _regionalSkew = UNDEFINED;
	private double _regionalSkewMSE = UNDEFINED;
	private boolean _roundAdoptedSkew = false;
	private int _numberSkewDecimalPlaces = 1;

	public SkewParameters()
	{
	}

	/**
	 * Copies all five fields; the skew type is an enum constant, so the copy shares no mutable
	 * state with its source.
	 */
	public SkewParameters(SkewParameters params)
	{
		_skewType = params._skewType;
		_regionalSkew = params._regionalSkew;
		_regionalSkewMSE = params._regionalSkewMSE;
		_roundAdoptedSkew = params._roundAdoptedSkew;
		_numberSkewDecimalPlaces = params._numberSkewDecimalPlaces;
	}

	public SkewType getSkewType()
	{
		return _skewType;
	}

	public void setSkewType(SkewType skewType)
	{
		_skewType = skewType;
	}

	public double getRegionalSkew()
	{
		return _regionalSkew;
	}

	public void setRegionalSkew(double regionalSkew)
	{
		_regionalSkew = regionalSkew;
	}

	public double getRegionalSkewMSE()
	{
		return _regionalSkewMSE;
	}

	public void setRegionalSkewMSE(double regionalSkewMSE)
	{
		_regionalSkewMSE = regionalSkewMSE;
	}

	public boolean isRoundAdoptedSkew()
	{
		return _roundAdoptedSkew;
	}

	public void setRoundAdoptedSkew(boolean roundAdoptedSkew)
	{
		_roundAdoptedSkew = roundAdoptedSkew;
	}

	public int getNumberSkewDecimalPlaces()
	{
		return _numberSkewDecimalPlaces;
	}

	public void setNumberSkewDecimalPlaces(int numberSkewDecimalPlaces)
	{
		_numberSkewDecimalPlaces = numberSkewDecimalPlaces;
	}

	/**
	 * Writes a SkewParameters child under parent.
	 */
	public void saveResultsContent(Element parent)
	{
		Element skewElement = new Element("SkewParameters");
		parent.addContent(skewElement);

		Element element = new Element("SkewType");
		// A null skew type is saved as STATION, the field's default, so the saved text always
		// names a constant that SkewType.valueOf reads back.
		element.addContent(_skewType == null ? SkewType.STATION.name() : _skewType.name());
		skewElement.addContent(element);

		element = new Element("RegionalSkew");
		// Double.toString keeps the undefined marker exactly: -Float.MAX_VALUE is written as its
		// full double text and parses back to the same value.
		element.addContent(Double.toString(_regionalSkew));
		skewElement.addContent(element);

		element = new Element("RegionalSkewMSE");
		element.addContent(Double.toString(_regionalSkewMSE));
		skewElement.addContent(element);

		element = new Element("RoundAdoptedSkew");
		element.addContent(Boolean.toString(_roundAdoptedSkew));
		skewElement.addContent(element);

		element = new Element("NumberSkewDecimalPlaces");
		element.addContent(Integer.toString(_numberSkewDecimalPlaces));
		skewElement.addContent(element);
	}

	/**
	 * Reads the SkewParameters element written by saveResultsContent. Missing children keep their
	 * values.
	 */
	public void loadResultContent(Element skewElement)
	{
		if (skewElement == null)
		{
			return;
		}
		Element element = skewElement.getChild("SkewType");
		if (element != null)
		{
			// valueOf throws IllegalArgumentException for text naming no constant, and the number
			// parses below throw NumberFormatException on bad text; none of these is caught here.
			_skewType = SkewType.valueOf(element.getTextTrim());
		}
		element = skewElement.getChild("RegionalSkew");
		if (element != null)
		{
			_regionalSkew = Double.parseDouble(element.getTextTrim());
		}
		element = skewElement.getChild("RegionalSkewMSE");
		if (element != null)
		{
			_regionalSkewMSE = Double.parseDouble(element.getTextTrim());
		}
		element = skewElement.getChild("RoundAdoptedSkew");
		if (element != null)
		{
			// parseBoolean gives false for any text other than true in any case, so this child
			// never throws.
			_roundAdoptedSkew = Boolean.parseBoolean(element.getTextTrim());
		}
		element = skewElement.getChild("NumberSkewDecimalPlaces");
		if (element != null)
		{
			_numberSkewDecimalPlaces = Integer.parseInt(element.getTextTrim());
		}
	}
}
