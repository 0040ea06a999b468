/*
 * Base for parsed STATS records. apply folds the record into the data builder and returns the
 * builder to use next.
 */
package hec2.ssp.model.fileimport.stats;

import hec2.ssp.model.fileimport.AbstractRecord;
import hec2.ssp.model.fileimport.ParseFormat;

public abstract class STATSRecord extends AbstractRecord {

    public STATSRecord(String id, ParseFormat pf) {
        super(id, pf);
    }

    public abstract STATSDataBuilder apply(STATSDataBuilder builder);

}
