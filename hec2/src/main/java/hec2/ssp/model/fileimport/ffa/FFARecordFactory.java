/*
 * A factory keyed by an id that turns a line into records, with the reader available for further
 * lines.
 */
package hec2.ssp.model.fileimport.ffa;

import java.io.BufferedReader;
import java.util.List;

public interface FFARecordFactory {
	public String getId();
	public List<FFARecord> build(String line, BufferedReader br, FFADataBuilder builder);
}
