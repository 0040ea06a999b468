/*
 * Cuts a fixed-format line into the column spans of its FieldDescriptors, converts each piece
 * through its descriptor, and stores the result in the record under that descriptor's id.
 */
package hec2.ssp.model.fileimport;

import hec.util.FortranField;

import java.util.ArrayList;
import java.util.List;

public class ParseFormat {
	private final String id;
	private final List<FieldDescriptor> desc;

	public ParseFormat(String id, List<FieldDescriptor> desc) {
		this.id = id;
		this.desc = desc;
	}

	public void parse(String line, NamedFieldRecord record) {

		List<FortranField> ffs = getFortranFields();
		String[] parsed = FortranField.parseFixedFormat(line, ffs.toArray(new FortranField[] {}));
		// Pieces are matched to descriptors by index, so the i-th cut string goes to the i-th
		// descriptor.
		for (int i = 0; i < parsed.length; i++) {
			String fortranStr = parsed[i];
			FieldDescriptor fd = desc.get(i);
			Object val = fd.getValue(fortranStr);
			record.put(fd.id, val);
		}
	}

	private List<FortranField> getFortranFields() {
		List<FortranField> retval = new ArrayList<FortranField>();
		if (desc != null) {
			for (FieldDescriptor fieldDescriptor : desc) {
				retval.add(fieldDescriptor.ff);
			}
		}
		return retval;
	}

}
