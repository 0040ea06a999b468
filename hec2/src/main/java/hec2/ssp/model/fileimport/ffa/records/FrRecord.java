/*
 * Reads "FR" frequency lines and turns one or more of them into a list of frequency ordinates. A
 * shared format parses each line into an NFRQ count followed by ten FREQ fields. The factory and
 * the static build both create a record and parse the line into it, and apply adds the record to
 * the builder's FR list. For a list of records, getFrequencyOrdinates takes NFRQ from the first
 * record as the total count and gathers values across the following continuation records until
 * that count is reached.
 */
package hec2.ssp.model.fileimport.ffa.records;

import hec2.ssp.model.fileimport.ParseFormat;
import hec2.ssp.model.fileimport.ParseFormatBuilder;
import hec2.ssp.model.fileimport.ffa.AbstractFFARecordFactory;
import hec2.ssp.model.fileimport.ffa.FFADataBuilder;
import hec2.ssp.model.fileimport.ffa.FFARecord;

import java.util.ArrayList;
import java.util.List;

/**
 * FFA "FR" record. 
 */
public class FrRecord extends FFARecord
{
    //
    // Public Static Fields
    //
    public static final String ID = "FR";

    //
    // Private Static Fields
    //
    private static final ParseFormat pf = ParseFormatBuilder.newFormat( ID )
        .withPositiveFloat( "NFRQ" )
        .withPositive( "FREQ1" )
        .withPositive( "FREQ2" )
        .withPositive( "FREQ3" )
        .withPositive( "FREQ4" )
        .withPositive( "FREQ5" )
        .withPositive( "FREQ6" )
        .withPositive( "FREQ7" )
        .withPositive( "FREQ8" )
        .withPositive( "FREQ9" )
        .withPositive( "FREQ10" )
        .build();

    public static class RecordFactory extends AbstractFFARecordFactory
    {
        public RecordFactory()
        {
            super(ID);
        }

        @Override
        public FFARecord build( String line )
        {
            return FrRecord.build( line );
        }
        
    }  // end of RecordFactory 
    
    //
    // Convenience Methods for basic things
    //
    public static List<Double> getFrequencyOrdinates( List<FrRecord> frList )
    {
        // Stays null when the list is null or empty.
        List<Double> retval = null;
        int added = 0;
        
        if( (frList != null) && !frList.isEmpty() )
        {
            FrRecord first = frList.get(0);
            Double nfreq = first.get( "NFRQ", Double.class );
            List<Double> firstList = getFrequencyOrdinates(first);
            
            // Worked example with NFRQ 12: the first record yields nine values, end is min(12, 9)
            // = 9, so all nine are kept and added becomes 9.
            double end = Math.min( nfreq - added, firstList.size() );
            
            List<Double> subList = firstList.subList(0, (int) end);
            
            retval = new ArrayList<>( subList );
            added = (int) (added + end);
            
            
            int recordNum = 1;
            
            // Continuation records use their NFRQ field as an ordinate too
            while( added < nfreq )
            {
                FrRecord nextRecord = frList.get( recordNum++ );
                Double next = nextRecord.get( "NFRQ", Double.class );
                List<Double> nextVals = new ArrayList<>();
                
                nextVals.add(next);
                nextVals.addAll( getFrequencyOrdinates(nextRecord) );
                
                // Continuing the example, the next record offers its NFRQ value plus nine FREQ
                // values, ten in all. End is min(12 - 9, 10) = 3, so only NFRQ, FREQ1 and FREQ2
                // are taken and the loop stops at added = 12.
                end = Math.min( nfreq - added, nextVals.size() );
                
                subList = nextVals.subList(0, (int) end);
                retval.addAll( subList );
                
                added = (int) (added + end);
            }
        }
        
        return retval;
    }
    
    public static List<Double> getFrequencyOrdinates( FrRecord record )
    {
        List<Double> retval = null;
        
        if( record != null )
        {
            retval = new ArrayList<>();
            
            // Reads FREQ1 through FREQ9 in field order, so the list always has nine entries, each
            // being whatever get returns for that field.
            for( int i = 1; i < 10; ++i )
            {
                Double rec = record.get( "FREQ" + i, Double.class );
                retval.add( rec );
            }
        }
        
        return retval;
    }

    public FrRecord()
    {
        super( ID, pf );
    }

    /**
     * Build record using default ParseFormat static. 
     * @return a new FrRecord. 
     */
    public static FrRecord build( String line )
    {
        FrRecord retval = new FrRecord();
        
        pf.parse( line, retval );
        
        return retval;
    }

    @Override
    public FFADataBuilder apply( FFADataBuilder db )
    {
        return db.addFr( this );
    }
}  // end of class FrRecord
