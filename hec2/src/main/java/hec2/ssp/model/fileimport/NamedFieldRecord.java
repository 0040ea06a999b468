/*
 * Store for parsed values keyed by field id, written by ParseFormat.
 */
package hec2.ssp.model.fileimport;

public interface NamedFieldRecord {

	public abstract Object put(String id, Object val);

	public abstract Object get(String id);

}
