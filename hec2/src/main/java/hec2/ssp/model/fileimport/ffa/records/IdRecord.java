package hec2.ssp.model.fileimport.ffa.records;

import hec2.ssp.model.fileimport.ffa.AbstractFFARecordFactory;
import hec2.ssp.model.fileimport.ffa.FFADataBuilder;
import hec2.ssp.model.fileimport.ffa.FFARecord;

/**
 * FFA "ID" record. 
 */
public class IdRecord extends FFARecord
{
    //
    // Public Static Fields
    //
    public final static String ID = "ID";
    
    //
    // Private Fields
    //
    private String value;

    //
    // Static Nested Class for RecordFactory 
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
            return IdRecord.build(line);
        }
        
    }  // end of static class RecordFactory 


    //
    // Constructor for IdRecord
    //
    public IdRecord()
    {
        super( ID, null );
    }
    
    //
    // Public Static Creation Method.
    //
    public static IdRecord build( String line )
    {
        IdRecord retval = new IdRecord();
        
        // Drops the two-character ID and keeps the rest verbatim, spaces included. A line shorter
        // than two characters throws StringIndexOutOfBoundsException.
        retval.put("", line.substring(2));
        
        return retval;
    }

    @Override
    public Object put( String id, Object val )
    {
        // The key is ignored and only String values are kept. Each String replaces the previous
        // one, and the stored value is returned rather than the old one.
        if( val instanceof String )
            value = (String) val;
        
        return value;
    }
    
    @Override
    public Object get(String id)
    {
        // Every key yields the same single stored value.
        return value;
    }

    @Override
    public FFADataBuilder apply( FFADataBuilder db )
    {
        return db.withId(this);
    }

}  // end of class IdRecord
