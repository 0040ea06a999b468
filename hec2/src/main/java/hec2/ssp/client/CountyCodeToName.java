package hec2.ssp.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Looks up county names by their numeric state and county codes. The codes are read once from the
 * county-code XML resource that hec2.ssp.util.FIPSTxtToXML writes: root FIPS_CODES, elements
 * state[name,code] holding county[name,code,FIPS_CL].
 */
public class CountyCodeToName
{
	private static final Logger LOGGER = Logger.getLogger(CountyCodeToName.class.getName());
	private static final String RESOURCE = "hec2/ssp/client/FIPS_CODES.xml";

	/** County names keyed by state code * 1000 + county code; read on first use. */
	private static Map<Integer, String> _names;

	public CountyCodeToName()
	{
		loadCodes();
	}

	/**
	 * @param stateCode the numeric state code, e.g. 1 for "01"
	 * @param countyCode the numeric county code within the state, e.g. 3 for "003"
	 * @return the county name, or an empty string when the codes are unknown
	 */
	public String getCountyName(int stateCode, int countyCode)
	{
		if (stateCode < 0 || countyCode < 0)
		{
			return "";
		}
		String name = _names.get(key(stateCode, countyCode));
		return name == null ? "" : name;
	}

	private static int key(int stateCode, int countyCode)
	{
		return stateCode * 1000 + countyCode;
	}

	private static synchronized void loadCodes()
	{
		if (_names != null)
		{
			return;
		}
		Map<Integer, String> names = new HashMap<>();
		try (InputStream in = CountyCodeToName.class.getClassLoader().getResourceAsStream(RESOURCE))
		{
			if (in == null)
			{
				LOGGER.warning("County code file not found: " + RESOURCE);
			}
			else
			{
				Document doc = new SAXBuilder().build(in);
				List<?> states = doc.getRootElement().getChildren("state");
				for (Object s : states)
				{
					Element state = (Element) s;
					int stateCode = parseCode(state.getAttributeValue("code"));
					if (stateCode < 0)
					{
						continue;
					}
					for (Object c : state.getChildren("county"))
					{
						Element county = (Element) c;
						int countyCode = parseCode(county.getAttributeValue("code"));
						String name = county.getAttributeValue("name");
						if (countyCode >= 0 && name != null)
						{
							names.put(key(stateCode, countyCode), name);
						}
					}
				}
			}
		}
		catch (IOException | JDOMException e)
		{
			LOGGER.log(Level.WARNING, "Cannot read county codes from " + RESOURCE, e);
		}
		_names = names;
	}

	private static int parseCode(String code)
	{
		if (code == null)
		{
			return -1;
		}
		try
		{
			return Integer.parseInt(code.trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}
}
