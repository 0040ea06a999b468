package hec2.gfa.model;

import hec2.gfa.client.GFAUtils;
import hec2.gfa.model.sample.EventList;

import org.jdom.Attribute;
import org.jdom.Element;

import rma.util.RMAIO;

/**
 * This class holds the historic data settings: whether historic data is used,
 *  the historic period and the historic event list.
 */
public class HistoricData
{
  /**
   * XML element name to use when writing
   *  this object.
   */
  public static final String HISTORIC_DATA_ELEMENT_NAME = "HistoricData";

  private static final String USE_HISTORIC_DATA_ATTRIBUTE_NAME = "UseHistoricData";
  private static final String HISTORIC_PERIOD_START_YEAR_ATTRIBUTE_NAME = "HistoricStartYear";
  private static final String HISTORIC_PERIOD_END_YEAR_ATTRIBUTE_NAME = "HistoricEndYear";

  private boolean useHistoricData;
  private int historicPeriodStartYear;
  private int historicPeriodEndYear;
  private EventList historicEventList;

  /**
   * Nullary Constructor
   */
  public HistoricData()
  {
    super();

    useHistoricData = false;
    // Integer.MIN_VALUE marks a year that is not set. fromXML starts from these defaults, so any
    // year it does not set keeps this value.
    historicPeriodStartYear = Integer.MIN_VALUE;
    historicPeriodEndYear = Integer.MIN_VALUE;
  }

  /**
   * Copy Constructor; the event list is deep copied.
   * @param hd the historic data to copy
   */
  public HistoricData(HistoricData hd)
  {
    super();

    this.useHistoricData = hd.useHistoricData;
    this.historicPeriodStartYear = hd.historicPeriodStartYear;
    this.historicPeriodEndYear = hd.historicPeriodEndYear;

    // The event list is the only field needing a deep copy. A null list stays null in the copy,
    // and the other fields are primitives copied by value.
    if(hd.historicEventList != null)
    {
        historicEventList = new EventList(hd.historicEventList);
    }
    else
    {
      historicEventList = null;
    }

  }

  /**
   * Returns a reference to the historic event list.
   * @return a reference to the historic event list.
   */
  public EventList getHistoricEventList() {
    // Returns the live list, so changes made through it affect this object.
    return historicEventList;
  }

  /**
   * Sets the historic event list to the specified event list.
   * @param historicEventList the historic event list.
   */
  public void setHistoricEventList(EventList historicEventList) {
    // Stores the reference as given. Null is allowed, and then toXML writes no event list child.
    this.historicEventList = historicEventList;
  }

  public int getHistoricPeriodEndYear() {
    return historicPeriodEndYear;
  }

  public void setHistoricPeriodEndYear(int historicPeriodEndYear) {
    this.historicPeriodEndYear = historicPeriodEndYear;
  }

  public int getHistoricPeriodStartYear() {
    return historicPeriodStartYear;
  }

  public void setHistoricPeriodStartYear(int historicPeriodStartYear) {
    this.historicPeriodStartYear = historicPeriodStartYear;
  }

  public boolean isUseHistoricData() {
    return useHistoricData;
  }

  public void setUseHistoricData(boolean useHistoricData) {
    this.useHistoricData = useHistoricData;
  }

  /**
   * Writes this object to the specified parent as a child element,
   *  and returns this JDOM Element object representing this object.
   * @param parent the parent element, may be null
   * @return the element representing this object
   */
  public Element toXML(Element parent)
  {
    Element historicDataElement = new Element(HISTORIC_DATA_ELEMENT_NAME);

    // With a null parent the element is returned detached, and the caller must attach it.
    if(parent != null)
      parent.addContent(historicDataElement);

    // An unset year is written as its sentinel, for example "-2147483648", and reads back as the
    // same value.
    historicDataElement.setAttribute(USE_HISTORIC_DATA_ATTRIBUTE_NAME, Boolean.toString(isUseHistoricData()));
    historicDataElement.setAttribute(HISTORIC_PERIOD_START_YEAR_ATTRIBUTE_NAME, Integer.toString(getHistoricPeriodStartYear()));
    historicDataElement.setAttribute(HISTORIC_PERIOD_END_YEAR_ATTRIBUTE_NAME, Integer.toString(getHistoricPeriodEndYear()));

    EventList historicEventList = getHistoricEventList();

    // When the list is null no child is written, and fromXML then leaves the list null, so null
    // survives a round trip.
    if(historicEventList != null)
      historicEventList.toXML(historicDataElement);

    return historicDataElement;
  }

  /**
   * Creates an instance of this class based on the passed
   *  in XML element.
   * @param historicDataElement the element to read
   * @return the historic data read from the element
   */
  public static HistoricData fromXML(Element historicDataElement)
  {
    HistoricData historicData = new HistoricData();

    Attribute useHistoricDataAttribute = historicDataElement.getAttribute(USE_HISTORIC_DATA_ATTRIBUTE_NAME);
    GFAUtils.setValueFromAttributeValue(useHistoricDataAttribute,
      Boolean::parseBoolean, historicData::setUseHistoricData);

    Attribute historicPeriodStartYear = historicDataElement.getAttribute(HISTORIC_PERIOD_START_YEAR_ATTRIBUTE_NAME);
    GFAUtils.setValueFromAttributeValue(historicPeriodStartYear,
      RMAIO::parseInt, historicData::setHistoricPeriodStartYear);

    Attribute historicPeriodEndYear = historicDataElement.getAttribute(HISTORIC_PERIOD_END_YEAR_ATTRIBUTE_NAME);
    GFAUtils.setValueFromAttributeValue(historicPeriodEndYear,
      RMAIO::parseInt, historicData::setHistoricPeriodEndYear);

    // Looks up the child by the literal name "EventList". When the child is absent the list stays
    // null.
    Element eventListElement = historicDataElement.getChild("EventList");

    if(eventListElement != null)
    {
      EventList eventList = new EventList();
      // Fills a new, empty list from the element rather than building one through a static
      // factory.
      eventList.fromXML(eventListElement);
      historicData.setHistoricEventList(eventList);
    }

    return historicData;
  }
}
