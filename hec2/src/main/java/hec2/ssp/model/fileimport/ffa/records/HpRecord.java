/*
 * Accepts "HP" lines without parsing them. There is no format; the factory stores the whole raw
 * line under the key "IGNORED", and apply adds the record to the builder's HP list.
 */
package hec2.ssp.model.fileimport.ffa.records;

import hec2.ssp.model.fileimport.ffa.AbstractFFARecordFactory;
import hec2.ssp.model.fileimport.ffa.FFADataBuilder;
import hec2.ssp.model.fileimport.ffa.FFARecord;

/**
 * FFA "HP" record. 
 */
public class HpRecord extends FFARecord
{
    //
    // Public Static Fields
    // 
    public final static String ID = "HP";

    //
    // Public Static Nested Class
    //
    public static class RecordFactory extends AbstractFFARecordFactory
    {
        public RecordFactory()
        {
            super( ID );
        }

        @Override
        public FFARecord build( String line )
        {
            return HpRecord.build(line);
        }

    }  // end of static class RecordFactory 

    /**
     * Passes a null format, since build never parses the line.
     */
    protected HpRecord()
    {
        super( ID, null );
    }

    @Override
    public FFADataBuilder apply( FFADataBuilder db )
    {
        // Returns the same db whatever addHp returns.
        db.addHp( this );
        return db;
    }
    
    private static FFARecord build( String line )
    {
        HpRecord retval = new HpRecord();
        retval.put( "IGNORED", line );
        return retval;
    }

}  // end of class HpRecord
