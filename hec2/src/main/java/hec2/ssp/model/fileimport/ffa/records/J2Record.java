/*
 * Parses the "J2" line into A, B, CLIMIT, NDSSCV and IEXT, with 0.05 supplied to the format
 * alongside CLIMIT, and offers a typed getter for each field. Records come from the factory or the
 * static build, both of which parse a line with the shared format. Apply passes the record to the
 * builder's withJ2.
 */
package hec2.ssp.model.fileimport.ffa.records;

import hec2.ssp.model.fileimport.ParseFormat;
import hec2.ssp.model.fileimport.ParseFormatBuilder;
import hec2.ssp.model.fileimport.ffa.AbstractFFARecordFactory;
import hec2.ssp.model.fileimport.ffa.FFADataBuilder;
import hec2.ssp.model.fileimport.ffa.FFARecord;

/**
 * FFA "J2" record. 
 */
public class J2Record extends FFARecord
{
    //
    // Public Static Fields
    //
    public static final String ID = "J2";

    //
    // Private Static Fields
    //
    private static final ParseFormat pf = ParseFormatBuilder.newFormat( ID )
        .withPositive( "A" )
        .withPositive( "B" )
        .withPositiveFloat("CLIMIT", 0.05)
        .withPositiveInt("NDSSCV")
        .withPositiveInt("IEXT")
        .build();
    
    /**
     * A, B and CLIMIT are read back as Double, while NDSSCV and IEXT are read back as Integer.
     */
    public Double getA()
    {
        return get("A", Double.class);
    }

    public Double getB()
    {
        return get("B", Double.class);
    }

    public Double getCLIMIT()
    {
        return get("CLIMIT", Double.class);
    }

    public Integer getNDSSCV()
    {
        return get("NDSSCV", Integer.class);
    }

    public Integer getIEXT()
    {
        return get("IEXT", Integer.class);
    }

    //
    // Public Static Nested Class RecordFactory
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
            return J2Record.build( line );
        }
        
    }  // end of static class RecordFactory 

    public J2Record()
    {
        super( ID, pf );
    }

    public static J2Record build( String line )
    {
        J2Record retval = new J2Record();

        // Parsing fills the record's fields in place before it is returned.
        pf.parse( line, retval );

        return retval;
    }

    @Override
    public FFADataBuilder apply( FFADataBuilder db )
    {
        // Returns the builder that withJ2 gives back, for chaining.
        return db.withJ2(this);
    }
    
}  // end of class J2Record
