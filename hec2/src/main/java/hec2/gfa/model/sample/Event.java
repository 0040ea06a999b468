/*
 * Adds per-event analysis state to the base time/value pair and converts it to and from JDOM XML.
 * toXML lets the superclass build the element, then appends child elements for the numeric and
 * enum fields and attributes for the boolean flags. fromXML reads the base data into a new Event,
 * then passes each named child or attribute to a GFAUtils helper along with a parser and the
 * matching setter. Both directions use the same private name constants, so they must stay in step.
 * The systematic and historic setters stop those two flags from both being true, so the order in
 * which fromXML applies them matters.
 */
package hec2.gfa.model.sample;

import hec.heclib.util.HecTime;

import hec2.gfa.client.GFAUtils;
import hec2.gfa.model.EmaDataType;

import java.time.MonthDay;

import org.jdom.Attribute;
import org.jdom.Element;

import rma.util.RMAIO;

/**
 * This class is an extension of SimpleEvent, and holds perception values,
 * EMA data type, plot position, outlier flags and Grubbs-Beck thresholds
 * for an event.
 */
public class Event extends SimpleEvent
{
	private double _lowerPerceptionValue;
	private double _upperPerceptionValue;
	private EmaDataType _emaDataType;
    private double _plotPosition;
	/**
	 * The systematic and historic flags are kept apart only through their setters: setting one
	 * true clears the other, but both may be false at once.
	 */
	private boolean _isSystematic = false;
	private boolean _isHistoric = false;
	private boolean _isHighOutlier = false;
	private boolean _isLowOutlier = false;
    /**
     * Grubbs-Beck threshold and minimum, stored exactly as passed to their setters and saved as
     * separate child elements; both are 0.0 until set.
     */
    private double _gbthresh;
    private double _gbtmin;
    /**
     * Defaults to false and is saved as the IsUsedForEMA attribute.
     */
    private boolean _isUsedForEMA;

	public Event()
	{
	}

	public Event(final HecTime time, final double value)
	{
		super(time, value);
	}

	/**
	 * Copies the base data through the superclass copy constructor, then assigns the flags,
	 * perception values, EMA type and plot position directly, so the setters' systematic/historic
	 * rule is not reapplied and the source's flags come across exactly as they are.
	 */
	public Event(final Event event)
	{
		super(event);

		this._isHistoric = event._isHistoric;
		this._isSystematic = event._isSystematic;
		this._isHighOutlier = event._isHighOutlier;
		this._isLowOutlier = event._isLowOutlier;
        this._isUsedForEMA = event._isUsedForEMA;
        this._lowerPerceptionValue = event._lowerPerceptionValue;
        this._upperPerceptionValue = event._upperPerceptionValue;
        this._emaDataType = event._emaDataType;
        this._plotPosition = event._plotPosition;
	}

    public double getGbthresh() {
        return _gbthresh;
    }

    public double getGbtmin() {
        return _gbtmin;
    }

    public void setGbtmin(double gbtmin) {
        this._gbtmin = gbtmin;
    }

    public void setGbthresh(double _gbthresh) {
        this._gbthresh = _gbthresh;
    }

	/**
	 * True when either outlier flag is set, for example a low outlier with no high flag still
	 * counts.
	 */
	public boolean isOutlier()
	{
		return this._isHighOutlier || this._isLowOutlier;
	}

	/**
	 * Adds the shift returned by GFAUtils.determineAnalysisYear for the given start day to the
	 * calendar year of time, so a 2020 time with a shift of 1 gives 2021 and with a shift of 0
	 * gives 2020; it is static because it uses only its arguments.
	 */
	public static int getAnalysisYear(final HecTime time, final MonthDay analysisYearStart)
	{
		int year = time.year();
		int analysisYearShift = GFAUtils.determineAnalysisYear(analysisYearStart, time);
		year += analysisYearShift;
		return year;
	}

	public boolean isSystematic()
	{
		return this._isSystematic;
	}

	public void setSystematic(boolean isSystematic)
	{
		this._isSystematic = isSystematic;
		// Only a true value clears the historic flag; passing false leaves historic as it was, so
		// an event can end up neither systematic nor historic.
		if (isSystematic)
		{
			this._isHistoric = false;
		}
	}

	public boolean isHighOutlier()
	{
		return this._isHighOutlier;
	}

	public void setHighOutlier(boolean isHighOutlier)
	{
		this._isHighOutlier = isHighOutlier;
	}

	public boolean isHistoric()
	{
		return this._isHistoric;
	}

	public void setHistoric(boolean isHistoric)
	{
		this._isHistoric = isHistoric;
		// Mirrors setSystematic: true clears systematic, false changes nothing else.
		if (isHistoric)
		{
			this._isSystematic = false;
		}
	}

	public boolean isLowOutlier()
	{
		return this._isLowOutlier;
	}

	public void setLowOutlier(boolean isLowOutlier)
	{
		this._isLowOutlier = isLowOutlier;
	}

	public double getPlotPosition()
	{
		return this._plotPosition;
	}

	public void setPlotPosition(final double plotPosition)
	{
		this._plotPosition = plotPosition;
	}

    public double getLowerPerceptionValue()
    {
        return this._lowerPerceptionValue;
    }

    public void setLowerPerceptionValue(double value)
    {
        this._lowerPerceptionValue = value;
    }

    public double getUpperPerceptionValue()
    {
        return this._upperPerceptionValue;
    }

    public void setUpperPerceptionValue(double value)
    {
        this._upperPerceptionValue = value;
    }

    public EmaDataType getEmaDataType()
    {
        return _emaDataType;
    }

    public void setEmaDataType(final EmaDataType emaDataType)
    {
        this._emaDataType = emaDataType;
    }

    public boolean isUsedForEMA()
    {
        return _isUsedForEMA;
    }

    public void setUsedForEMA(final boolean usedForEMA)
    {
        this._isUsedForEMA = usedForEMA;
    }

    /**
     * Returns the element built by the superclass with the Event data added to it; doubles are
     * written with Double.toString and flags as boolean text so fromXML can parse them back.
     */
    @Override
    public Element toXML(final Element parent)
    {
        final Element eventElement = super.toXML(parent);

        // Store Event specific properties
        final Element lowerPerceptionValueElement = new Element(LOWER_PERCEPTION_VALUE_ELEMENT_NAME);
        lowerPerceptionValueElement.setText(Double.toString(getLowerPerceptionValue()));
        eventElement.addContent(lowerPerceptionValueElement);

        final Element upperPerceptionValueElement = new Element(UPPER_PERCEPTION_VALUE_ELEMENT_NAME);
        upperPerceptionValueElement.setText(Double.toString(getUpperPerceptionValue()));
        eventElement.addContent(upperPerceptionValueElement);

        final EmaDataType emaDataType = getEmaDataType();
        // The EMA type is optional, and when it is null no element is written at all.
        if (emaDataType != null)
        {
            final Element emaDataTypeElement = new Element(EMA_DATA_TYPE_ELEMENT_NAME);
            // Saved as the enum constant name, which fromXML turns back into a value with
            // EmaDataType.valueOf, so renaming a constant would stop saved names from matching.
            emaDataTypeElement.setText(this.getEmaDataType().name());
            eventElement.addContent(emaDataTypeElement);
        }

        final Element plotPositionElement = new Element(PLOT_POSITION_ELEMENT_NAME);
        plotPositionElement.setText(Double.toString(this.getPlotPosition()));
        eventElement.addContent(plotPositionElement);

        // Save attributes
        eventElement.setAttribute(IS_SYSTEMATIC_ATTRIBUTE_NAME, Boolean.toString(this.isSystematic()));
        eventElement.setAttribute(IS_HISTORIC_ATTRIBUTE_NAME, Boolean.toString(this.isHistoric()));
        eventElement.setAttribute(IS_HIGH_OUTLIER_ATTRIBUTE_NAME, Boolean.toString(this.isHighOutlier()));
        eventElement.setAttribute(IS_LOW_OUTLIER_ATTRIBUTE_NAME, Boolean.toString(this.isLowOutlier()));
        eventElement.setAttribute(IS_USED_FOR_EMA_ATTRIBUTE_NAME, Boolean.toString(this.isUsedForEMA()));

        // These elements come after the attributes, but that order does not affect reading, since
        // fromXML looks up each child by name.
        final Element grubbsBeckThreshElement = new Element(GRUBBS_BECK_THRESH_ELEMENT_NAME);
        grubbsBeckThreshElement.setText(Double.toString(getGbthresh()));
        eventElement.addContent(grubbsBeckThreshElement);

        final Element grubbsBeckMinThreshElement = new Element(GRUBBS_BECK_THRESH_MIN_ELEMENT_NAME);
        grubbsBeckMinThreshElement.setText(Double.toString(getGbtmin()));
        eventElement.addContent(grubbsBeckMinThreshElement);

        return eventElement;
    }

    /**
     * Constructs an Event from an XML representation of an Event obtained from the
     * toXML method.
     *
     * @param eventElement XML element produced from the toXML method.
     * @return An Event.
     */
    public static Event fromXML(final Element eventElement)
    {
        final Event event = new Event();

        // Read the SimpleEvent data first
        event.read(eventElement);

        final Element lowerPerceptionValueElement = eventElement.getChild(LOWER_PERCEPTION_VALUE_ELEMENT_NAME);
        // getChild returns null when the child is absent; that result, a text parser and a setter
        // are handed to GFAUtils, which does the conversion and the assignment.
        GFAUtils.setValueFromElementText(lowerPerceptionValueElement, RMAIO::parseDouble, event::setLowerPerceptionValue);

        final Element upperPerceptionValueElement = eventElement.getChild(UPPER_PERCEPTION_VALUE_ELEMENT_NAME);
        GFAUtils.setValueFromElementText(upperPerceptionValueElement, RMAIO::parseDouble, event::setUpperPerceptionValue);

        final Element emaDataTypeElement = eventElement.getChild(EMA_DATA_TYPE_ELEMENT_NAME);
        // The text is converted with EmaDataType.valueOf, matching the constant name that toXML
        // writes.
        GFAUtils.setValueFromElementText(emaDataTypeElement, EmaDataType::valueOf, event::setEmaDataType);

        final Element plotPositionElement = eventElement.getChild(PLOT_POSITION_ELEMENT_NAME);
        GFAUtils.setValueFromElementText(plotPositionElement, RMAIO::parseDouble, event::setPlotPosition);

        final Attribute isSystematicAttribute = eventElement.getAttribute(IS_SYSTEMATIC_ATTRIBUTE_NAME);
        // Systematic is applied before historic, so if a file has both attributes true,
        // setHistoric runs last and clears systematic, leaving a historic event.
        GFAUtils.setValueFromAttributeValue(isSystematicAttribute, Boolean::parseBoolean, event::setSystematic);

        final Attribute isHistoricAttribute = eventElement.getAttribute(IS_HISTORIC_ATTRIBUTE_NAME);
        GFAUtils.setValueFromAttributeValue(isHistoricAttribute, Boolean::parseBoolean, event::setHistoric);

        final Attribute isHighOutlierAttribute = eventElement.getAttribute(IS_HIGH_OUTLIER_ATTRIBUTE_NAME);
        GFAUtils.setValueFromAttributeValue(isHighOutlierAttribute, Boolean::parseBoolean, event::setHighOutlier);

        final Attribute isLowOutlierAttribute = eventElement.getAttribute(IS_LOW_OUTLIER_ATTRIBUTE_NAME);
        GFAUtils.setValueFromAttributeValue(isLowOutlierAttribute, Boolean::parseBoolean, event::setLowOutlier);

        final Attribute isUsedForEmaAttribute = eventElement.getAttribute(IS_USED_FOR_EMA_ATTRIBUTE_NAME);
        GFAUtils.setValueFromAttributeValue(isUsedForEmaAttribute, Boolean::parseBoolean, event::setUsedForEMA);


        final Element grubbsBeckThreshElement = eventElement.getChild(GRUBBS_BECK_THRESH_ELEMENT_NAME);
        // The Grubbs-Beck values are read after the flags, and since their setters touch no other
        // field, their place in this sequence does not matter.
        GFAUtils.setValueFromElementText(grubbsBeckThreshElement, RMAIO::parseDouble, event::setGbthresh);

        final Element grubbsBeckMinThreshElement = eventElement.getChild(GRUBBS_BECK_THRESH_MIN_ELEMENT_NAME);
        GFAUtils.setValueFromElementText(grubbsBeckMinThreshElement, RMAIO::parseDouble, event::setGbtmin);

        return event;
    }

    /**
     * Element and attribute names shared by toXML and fromXML; changing one changes the saved
     * format, and files written with the old name would no longer be found by lookup.
     */
    private static final String LOWER_PERCEPTION_VALUE_ELEMENT_NAME = "LowerPerceptionValue";
    private static final String UPPER_PERCEPTION_VALUE_ELEMENT_NAME = "UpperPerceptionValue";
    private static final String EMA_DATA_TYPE_ELEMENT_NAME = "EmaDataType";
    private static final String PLOT_POSITION_ELEMENT_NAME = "PlotPosition";
    private static final String IS_SYSTEMATIC_ATTRIBUTE_NAME = "IsSystematic";
    private static final String IS_HISTORIC_ATTRIBUTE_NAME = "IsHistoric";
    private static final String IS_HIGH_OUTLIER_ATTRIBUTE_NAME = "IsHighOutlier";
    private static final String IS_LOW_OUTLIER_ATTRIBUTE_NAME = "IsLowOutlier";
    private static final String GRUBBS_BECK_THRESH_ELEMENT_NAME = "GrubbsBeckThresh";
    private static final String GRUBBS_BECK_THRESH_MIN_ELEMENT_NAME = "GrubbsBeckThreshMin";
    private static final String IS_USED_FOR_EMA_ATTRIBUTE_NAME = "IsUsedForEMA";
}
