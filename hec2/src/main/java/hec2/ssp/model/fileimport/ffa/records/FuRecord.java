/*
 * Parses the "FU" line into its VNAME and VUNIT text fields, with "FLOW" and "CFS" supplied to the
 * format alongside them, and exposes both through getters. Records are created only inside the
 * class, by the nested factory calling the private build. Apply passes the record to the builder's
 * withFu.
 */
package hec2.ssp.model.fileimport.ffa.records;

import hec2.ssp.model.fileimport.ParseFormat;
import hec2.ssp.model.fileimport.ParseFormatBuilder;
import hec2.ssp.model.fileimport.ffa.AbstractFFARecordFactory;
import hec2.ssp.model.fileimport.ffa.FFADataBuilder;
import hec2.ssp.model.fileimport.ffa.FFARecord;

/**
 * FFA "FU" record. 
 */
public class FuRecord extends FFARecord
{
    //
    // Public Static Fields
    //
    public static final String ID = "FU";
    public static final String VNAME = "VNAME";
    public static final String VUNIT = "VUNIT";
    
    //
    // Private Static Fields
    //
    private static final ParseFormat pf = ParseFormatBuilder.newFormat(ID)
        .withAlpha(VNAME, "FLOW")
        .withAlpha(VUNIT, "CFS")
        .build();

    //
    // Public Static Nested Class RecordFactory
    //
    public static class RecordFactory extends AbstractFFARecordFactory
    {
        public RecordFactory()
        {
            super( ID );
        }
        
        /**
         * Returns the same ID already given to the superclass constructor.
         */
        @Override
        public String getId()
        {
            return ID;
        }

        @Override
        public FFARecord build( String line )
        {
            return FuRecord.build(line);
        }
        
    }  // end of static class RecordFactory 
    
    //
    // Constructor for FuRecord 
    //
    protected FuRecord()
    {
        super( ID, pf );
    }

    public String getVUNIT()
    {
        return get(VUNIT, String.class);
    }

    public String getVNAME()
    {
        return get(VNAME, String.class);
    }

    @Override
    public FFADataBuilder apply( FFADataBuilder db )
    {
        // Returns the builder as passed in and drops any value withFu returns, so this relies on
        // withFu updating db itself.
        db.withFu( this );
        return db;
    }
    
    private static FFARecord build( String line )
    {
        FuRecord retval = new FuRecord();
        pf.parse( line, retval );
        return retval;
    }
    
}  // end of class FuRecord
