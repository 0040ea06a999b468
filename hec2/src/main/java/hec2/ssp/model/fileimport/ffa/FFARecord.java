/*
 * Base for records that carry an id and parse format and apply their values to an FFADataBuilder.
 */
package hec2.ssp.model.fileimport.ffa;

import hec2.ssp.model.fileimport.AbstractRecord;
import hec2.ssp.model.fileimport.ParseFormat;

public abstract class FFARecord 
extends AbstractRecord {

	public FFARecord (String id, ParseFormat pf) {
		super(id, pf);
	}
	
	public abstract FFADataBuilder apply(FFADataBuilder builder);
}
