/*
 * Named decimal-precision setting for one parameter id, stored either as an XML element or as a
 * Preferences node named after it. Identity is the name alone, since equals and hashCode ignore
 * the parameter id and precision, and only a real change of precision marks the object modified.
 */
package hec2.gfa.model;

import com.rma.util.XMLUtilities;

import hec.lang.NamedType;

import java.util.Objects;
import java.util.prefs.Preferences;

import org.jdom.Element;

public class ResultsPrecision extends NamedType
{
	private int _paramId;
	private int _precision;

	public ResultsPrecision()
	{
		super();
	}
	
	public ResultsPrecision(String displayName, int paramId, int digits)
	{
		super(displayName);
		_paramId = paramId;
		_precision = digits;
	}

	@Override
	public String toString()
	{
        return getName();
    }
	
	/**
	* Checks to see if the input object is equal to
	* this object. Two precisions are equal when their names match.
	* @param obj Object to check for equality.
	*/
	@Override
	public boolean equals(Object obj)
	{
        if(obj instanceof ResultsPrecision)
        {
            return equals((ResultsPrecision) obj);
        }
        
    	return false;
    }
	
	public boolean equals(ResultsPrecision obj)
	{
	   if(this == obj)
        {
            return true;
        }
       if(null == obj)
        {
            return false;
        }
        
        // Names alone decide equality, so two entries with the same name but different precisions
        // are equal, in line with hashCode.
        if(!getName().equals(obj.getName()))
        {
        	return false;
        }	
        
        return true;
	}

	/**
	* Computes a hashCode value for the object from its name.
	*/
	@Override
	public int hashCode()
	{
        return Objects.hash(getName());
	}

	
	// ********************* Getters/Setters *************************
	
	/**
	 * @return the _precision
	 */
	public int getPrecision()
	{
		return _precision;
	}
	
	/**
	 * @return the _paramId
	 */
	public int getParamId()
	{
		return _paramId;
	}

	// ************* XML ******************
	
	public boolean save(Element parent)
	{
		if(parent == null)
		{
			return false;
		}
		
		Element elem = new Element("ResultsPrecision");
		parent.addContent(elem);
		
		elem.setAttribute("Name", getName());
		
		elem.setAttribute("Parameter", String.valueOf(_paramId));
		elem.setAttribute("Precision", String.valueOf(_precision));
		
		// Writing to XML clears the modified flag; the Preferences save does not.
		setModified(false);
		
		return true;
	}

	
	public boolean load(Element myElem)
	{
		String tag = "ResultsPrecision";
		String name = myElem.getName();
        if(!tag.equals(name))	// Tag must match
        {
        	return false;
        }
	    
	    // Events are suppressed while the name is set, so loading does not report a modification.
	    setIgnoreModifiedEvents(true);

		setName(myElem.getAttributeValue("Name"));
		
		// The current field values are passed as the fallbacks for missing attributes.
		_paramId = XMLUtilities.getAttributeValueAsInt(myElem, "Parameter", _paramId);
		_precision = XMLUtilities.getAttributeValueAsInt(myElem, "Precision", _precision);
		
	    setIgnoreModifiedEvents(false);
	    setModified(false);
	    
	    return true;
	}

	public void setPrecision(int value)
	{
		boolean setModified = false;

		// With precision 2, setPrecision(2) changes nothing and fires nothing, while
		// setPrecision(3) marks the object modified.
		if(value != _precision)
		{
			setModified = true;
		}
		
		_precision = value;
		if(setModified)
		{
			setModified(true);
		}

	}

    // *********** Preferences **************
    public void save(Preferences parentNode)
    {
        // The child node is named after the display name, which load later reads back as the name.
        Preferences myNode = parentNode.node(getName());

        myNode.putInt("Parameter", _paramId);
        myNode.putInt("Precision", _precision);
    }

    public boolean load(Preferences myNode)
    {
        setIgnoreModifiedEvents(true);
        try
        {
            setName(myNode.name());

            int parameter = myNode.getInt("Parameter", -1);
            int precision = myNode.getInt("Precision", -1);
            // A missing Precision key counts as failure and leaves the fields untouched; a missing
            // Parameter key just gives param id -1.
            if(precision == -1)
            {
                return false;
            }

            _paramId = parameter;
            _precision = precision;
            return true;
        }
        finally
        {
            // The finally block re-enables modification events on every path, including the early
            // false return.
            setIgnoreModifiedEvents(false);
        }
    }
}
