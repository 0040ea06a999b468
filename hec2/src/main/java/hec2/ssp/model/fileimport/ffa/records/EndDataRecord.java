/*
 * Models the "ED" line of an FFA input, whose format holds only the record ID and no data fields.
 * The nested factory creates an empty record and lets the shared format parse the line into it,
 * and apply hands the record to the data builder's end-of-data slot.
 */
package hec2.ssp.model.fileimport.ffa.records;

import hec2.ssp.model.fileimport.ParseFormat;
import hec2.ssp.model.fileimport.ParseFormatBuilder;
import hec2.ssp.model.fileimport.ffa.AbstractFFARecordFactory;
import hec2.ssp.model.fileimport.ffa.FFADataBuilder;
import hec2.ssp.model.fileimport.ffa.FFARecord;

/**
 * FFA "ED" record. 
 */
public class EndDataRecord extends FFARecord
{
    //
    // Public Static Fields
    //
    public final static String ID = "ED";

    private static final ParseFormat pf =
        ParseFormatBuilder.newFormat( ID ).build();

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
            EndDataRecord retval = new EndDataRecord();

            pf.parse( line, retval );
            
            return retval;
        }
    }  // end of static RecordFactory 

    //
    // Constructor for EndDataRecord 
    //
    public EndDataRecord()
    {
        super( ID, pf );
    }
    
    @Override
    public FFADataBuilder apply( FFADataBuilder db )
    {
        // Returns whatever withEndDataRecord returns, so the caller continues with that builder.
        return db.withEndDataRecord( this );
    }
}  // end of EndDataRecord
