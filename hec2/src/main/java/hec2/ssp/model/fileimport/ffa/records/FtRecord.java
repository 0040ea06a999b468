package hec2.ssp.model.fileimport.ffa.records;

import hec2.ssp.model.fileimport.ParseFormat;
import hec2.ssp.model.fileimport.ParseFormatBuilder;
import hec2.ssp.model.fileimport.ffa.AbstractFFARecordFactory;
import hec2.ssp.model.fileimport.ffa.FFADataBuilder;
import hec2.ssp.model.fileimport.ffa.FFARecord;

/**
 * FFA "FT" record. 
 */
public class FtRecord extends FFARecord
{
    //
    // Public Static Fields
    //
    public final static String ID = "FT";

    //
    // Private Static Fields
    //
    private static final ParseFormat pf = ParseFormatBuilder.newFormat( ID )
        .withAlpha( "IFRMT" )
        .build();

    //
    // Public Convenience Method for easy methods
    //
    public String getIFRMT()
    {
        // IFRMT is kept as raw text, taken from the single alpha field after the "FT" ID.
        return get("IFRMT", String.class);
    }
    
    //
    // Public Static Nested Class (RecordFactory)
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
            // Delegates to the static build, so factory callers and direct callers parse with the
            // same shared format.
            return FtRecord.build(line);
        }

    }  // end of static class RecordFactory

    //
    // Constructor for FtRecord 
    //
    public FtRecord()
    {
        super( ID, pf );
    }

    public static FtRecord build( String line )
    {
        FtRecord retval = new FtRecord();

        pf.parse( line, retval );
        
        return retval;
    }

    @Override
    public FFADataBuilder apply( FFADataBuilder db )
    {
        return db.withFt( this );
    }


}  // end of class FtRecord
