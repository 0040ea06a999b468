/*
 * Converts correlation data locations to and from JDOM elements. saveLocations appends one
 * DataLocation child per location under the parent, with text children for the name, the data's
 * name, the output labels and their flags, the exceedance flag, the replacement value, the event
 * length and the log transform flag. loadLocations reads those children back in document order
 * through loadLocation. A missing child leaves the new object's value unchanged. A malformed
 * number makes Double.parseDouble throw NumberFormatException. Only the data's name is stored and
 * restored.
 */
package hec2.gfa.model.Correlation;

import hec2.ssp.model.DataLocation;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class DataLocationXmlPersistenceHandler {

  /**
   * Holds no state, so one instance can serve any number of calls.
   */
  DataLocationXmlPersistenceHandler()
  {
  }

  /**
   * Appends to the parent without clearing it, so saving twice into the same parent duplicates
   * every DataLocation child.
   */
  void saveLocations(List<DataLocation> dataLocations, Element parent)
  {
    for (DataLocation dataLocation : dataLocations)
    {
      Element dataLocationChild = new Element("DataLocation");
      parent.addContent(dataLocationChild);

      Element trait = new Element("Name");
      trait.addContent(dataLocation.getName());
      dataLocationChild.addContent(trait);

      trait = new Element("Data");
      trait.addContent(dataLocation.getData().getName());
      dataLocationChild.addContent(trait);

      trait = new Element("ParameterLabel");
      trait.addContent(dataLocation.getOutputLabels().getParameterLabel());
      dataLocationChild.addContent(trait);

      trait = new Element("UnitsLabel");
      trait.addContent(dataLocation.getOutputLabels().getUnitsLabel());
      dataLocationChild.addContent(trait);

      trait = new Element("UseParameterLabel");
      trait.addContent(Boolean.toString(dataLocation.getOutputLabels().useParameterLabel()));
      dataLocationChild.addContent(trait);

      trait = new Element("UseUnitsLabel");
      trait.addContent(Boolean.toString(dataLocation.getOutputLabels().useUnitsLabel()));
      dataLocationChild.addContent(trait);

      trait = new Element("ExceedanceProbability");
      trait.addContent(Boolean.toString(dataLocation.useExceedanceProbability()));
      dataLocationChild.addContent(trait);

      // Double.toString writes an infinite value as "Infinity", which Double.parseDouble accepts
      // on load, so that value round-trips.
      trait = new Element("ReplacementValue");
      trait.addContent(Double.toString(dataLocation.getReplacementValue()));
      dataLocationChild.addContent(trait);

      trait = new Element("EventLength");
      trait.addContent(Double.toString(dataLocation.getEventLength()));
      dataLocationChild.addContent(trait);

      trait = new Element("LogTransform");
      trait.addContent(Boolean.toString(dataLocation.isUseLogTransform()));
      dataLocationChild.addContent(trait);

    }
  }

  /**
   * getChildren takes only direct children named DataLocation, in document order; with none, the
   * result is an empty list.
   */
  List<DataLocation> loadLocations(Element parent)
  {
    List<DataLocation> loadedDataLocations = new ArrayList<DataLocation>();

    // The unchecked suppression is needed because this JDOM API returns a raw List.
    @SuppressWarnings("unchecked")
    List<Element> dataLocationElements = parent.getChildren("DataLocation");

    for (Element dataLocationElement : dataLocationElements)
    {
      DataLocation dataLocation = loadLocation(dataLocationElement);
      loadedDataLocations.add(dataLocation);
    }

    return loadedDataLocations;
  }

  /**
   * Every child element is optional and fields are read independently. Boolean.parseBoolean gives
   * false for any text other than "true" (ignoring case), so a mistyped flag loads as false
   * instead of failing.
   */
  private DataLocation loadLocation(Element parent)
  {
    DataLocation dataLocation = new DataLocation();

    Element element = parent.getChild("Name");
    if (element != null)
    {
      String value = element.getText();
      dataLocation.setName(value);
    }

    element = parent.getChild("Data");
    if (element != null)
    {
      String value = element.getText();
      // Only the data name is restored here, matching saveLocations, which writes just
      // getData().getName().
      dataLocation.setDataName(value);
    }

    element = parent.getChild("ParameterLabel");
    if (element != null)
    {
      String value = element.getText();
      dataLocation.getOutputLabels().setParameterLabel(value);
    }

    element = parent.getChild("UnitsLabel");
    if (element != null)
    {
      String value = element.getText();
      dataLocation.getOutputLabels().setUnitsLabel(value);
    }

    element = parent.getChild("UseParameterLabel");
    if (element != null)
    {
      boolean value = Boolean.parseBoolean(element.getText());
      dataLocation.getOutputLabels().setUseParameterLabel(value);
    }

    element = parent.getChild("UseUnitsLabel");
    if (element != null)
    {
      boolean value = Boolean.parseBoolean(element.getText());
      dataLocation.getOutputLabels().setUseUnitsLabel(value);
    }

    element = parent.getChild("ExceedanceProbability");
    if (element != null)
    {
      boolean value = Boolean.parseBoolean(element.getText());
      dataLocation.setUseExceedanceProbability(value);
    }

    element = parent.getChild("ReplacementValue");
    if (element != null)
    {
      double value = Double.parseDouble(element.getText());
      dataLocation.setReplacementValue(value);
    }

    element = parent.getChild("EventLength");
    if (element != null)
    {
      double value = Double.parseDouble(element.getText());
      dataLocation.setEventLength(value);
    }

    element = parent.getChild("LogTransform");
    if (element != null)
    {
      boolean value = Boolean.parseBoolean(element.getText());
      dataLocation.setUseLogTransform(value);
    }

    return dataLocation;
  }


}
