/*
 * Holds one parsed record as a map from field id to value, which its ParseFormat fills through put
 * when parse is called. The typed get returns null when the value is missing or is of another
 * class.
 */
package hec2.ssp.model.fileimport;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractRecord implements NamedFieldRecord {
	private final ParseFormat pf;
	private final String id;
	private Map<String, Object> values = new HashMap<>();
	
	public AbstractRecord(String id, ParseFormat pf) {
		this.id = id;
		this.pf = pf;
	}

	@Override
	public Object put(String id, Object val) {
		return values.put(id, val);
	}

	@Override
	public Object get(String id) {
		return values.get(id);
	}
	
	public <T> T get(String id, Class<T> clazz) {
		T retval = null;
		Object obj = get(id);
		if(clazz.isInstance(obj)){
			retval = clazz.cast(obj);
		}
		return retval;
	}
	
	
	public ParseFormat getParseFormat() {
		return pf;
	}
	
	public void parse(String line) {
		getParseFormat().parse(line, this);
	}

}
