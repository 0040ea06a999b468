/*
 * Parses the "J1" control line into nine numeric fields, IPPC through IREG, and exposes several of
 * them as Integer getters. The factory and the static build both create a record and parse the
 * line with the shared format. Apply passes the record to the builder's withJ1.
 */
package hec2.ssp.model.fileimport.ffa.records;

import hec2.ssp.model.fileimport.ParseFormat;
import hec2.ssp.model.fileimport.ParseFormatBuilder;
import hec2.ssp.model.fileimport.ffa.AbstractFFARecordFactory;
import hec2.ssp.model.fileimport.ffa.FFADataBuilder;
import hec2.ssp.model.fileimport.ffa.FFARecord;

/**
 * FFA "J1" record. 
 */
public class J1Record extends FFARecord
{
    //
    // Public Static Fields
    //
    public static final String IPROUT = "IPROUT";
    /**
     * Field names are kept as constants so the format and the getters look up the same keys.
     */
    public static final String IUNIT = "IUNIT";
    public static final String ISKFX = "ISKFX";

    //
    // Private Static Fields
    //
    private static final ParseFormat pf = ParseFormatBuilder.newFormat("J1")
        .withPositiveInt( "IPPC", 1 )
         //FIXME: Is ISKFX optional?
        .withPositiveInt( ISKFX, null)
        .withPositive( IPROUT )
        .withPositive( "IFMT" )
        .withPositive( "IWYR" )
        .withPositive( IUNIT )
        .withPositive( "ISMRY" )
        .withPositive( "IPNCH" )
        .withPositive( "IREG" )
        .build();

    /**
     * Declared after pf; the format uses the literal "J1", which equals this ID.
     */
    public static final String ID = "J1";
    
    //
    // Convenience methods
    //
    public Integer getIFMT()
    {
        // Each getter reads the parsed field by its name, typed as Integer through get.
        return get("IFMT", Integer.class);
    }
    
    public Integer getISKFX()
    {
        return get(ISKFX, Integer.class);
    }

    public Integer getIPROUT()
    {
        return get(IPROUT, Integer.class);
    }

    public Integer getIUNIT()
    {
        return get(IUNIT, Integer.class);
    }

    public static class RecordFactory extends AbstractFFARecordFactory
    {
        public RecordFactory()
        {
            super( ID );
        }

        @Override
        public FFARecord build( String line )
        {
            return J1Record.build(line);
        }
        
    }  // end of static class RecordFactory 

    public J1Record()
    {
        super(ID, pf);
    }

    public static J1Record build( String line )
    {
        J1Record retval = new J1Record();
        
        // Parsing fills the new record's fields in place, so the returned record carries the
        // values from the line.
        pf.parse( line, retval );
        
        return retval;
    }

    public Integer getIPPC()
    {
        return get("IPPC", Integer.class);
    }

    @Override
    public FFADataBuilder apply( FFADataBuilder db )
    {
        return db.withJ1( this );
    }
}  // end of class J1Record
