/*
 * Base STATS record factory that keeps the record identifier and routes the multi-line build,
 * which ignores the reader, through the builder-aware overload down to a single-line build
 * returning null.
 */
package hec2.ssp.model.fileimport.stats;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSTATSRecordFactory implements STATSRecordFactory {

	private final String id;

	public AbstractSTATSRecordFactory(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public List<STATSRecord> build(String line, BufferedReader br, STATSDataBuilder builder) {
		List<STATSRecord> retval = new ArrayList<>();
		STATSRecord record = build(line, builder);
		if (record != null) {
			retval.add(record);
		}
		return retval;
	}

	@Override
	public STATSRecord build(String line, STATSDataBuilder builder) {
		return build(line);
	}

	public STATSRecord build(String line) {
		return null;
	}
}
