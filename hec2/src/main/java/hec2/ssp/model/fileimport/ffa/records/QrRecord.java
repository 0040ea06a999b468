/*
 * Reads runs of consecutive "QR" lines into records holding a year, month, day and Q value, and
 * converts a list of them into a time series. As with QH, the factory fixes its format once, from
 * getPF1 by default or from getParseFormat when an IFMT is given. It parses the current line, then
 * peeks at the reader and consumes following lines whose first two characters are "QR" in any
 * case. addTimesAndValues fills a TimeSeriesContainer from parallel time and value lists, and
 * QhRecord shares it.
 */
package hec2.ssp.model.fileimport.ffa.records;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hec2.ssp.model.fileimport.ParseFormat;
import hec2.ssp.model.fileimport.ffa.FFADataBuilder;
import hec2.ssp.model.fileimport.ffa.FFARecord;
import hec2.ssp.model.fileimport.ffa.IFmtRecordFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * FFA "QR" record. 
 * Unlike other records, this one can have multiple lines of
 * data. See FFA "QR" record documentation.
 */
public class QrRecord extends FFARecord
{
    //
    // Public Static Fields
    //
    public final static Logger logger = Logger.getLogger( QrRecord.class.getName() );
    public final static String ID = "QR";
    public final static String Q = "Q";

    public static class RecordFactory extends IFmtRecordFactory 
    {
        public RecordFactory()
        {
            this( getPF1( ID, Q ) );
        }

        public RecordFactory(ParseFormat pf)
        {
            super( ID, pf );
        }
        
        /**
         * Get a RecordFactory based on the IFMT and IFRMT.
         * @param ifmt
         *          (may be null) If null, a factory with the default
         *          format is returned.
         * @param ifrmt
         *          The IFRMT format, used together with ifmt.
         * @return
         *      A valid RecordFactory object.
         */
        public static RecordFactory getInstance(Integer ifmt, String ifrmt)
        {
            // A null ifmt keeps the default factory; ifrmt only matters when ifmt is given.
            RecordFactory retval = new RecordFactory();
            if( ifmt != null )
            {
                ParseFormat pf = getParseFormat(ID, ifmt, ifrmt, Q);
                retval = new RecordFactory(pf);
            }
            return retval;
        }

        @Override
        public List<FFARecord> build( String line, BufferedReader br, FFADataBuilder builder)
        {
            List<FFARecord> retval = new ArrayList<>();
            
            // Build the first record
            QrRecord record = new QrRecord();
            // The caller has already consumed this line, so it is parsed before any peeking; every
            // record is parsed with the factory's format.
            pf.parse( line, record );
            retval.add( record );
            
            // How many more do we need?
            while( nextIsQr(br) )
            {
                try
                {
                    // Returns the line that nextIsQr just peeked at, ID included, since the peek
                    // resets the reader.
                    String nextLine = br.readLine();
                    QrRecord nextRecord = new QrRecord( this.pf );
                    pf.parse(nextLine, nextRecord);
                    retval.add(nextRecord);
                }
                catch( IOException e)
                {
                    // On a read failure, the error is logged and the loop re-checks the reader.
                    logger.log(Level.WARNING, null, e);
                }
            }
            
            return retval;
        }
        
    }  // end of static nested class

    public QrRecord()
    {
        super( ID, IFmtRecordFactory.getPF1( ID, Q ) );
    }

    public QrRecord(ParseFormat parseFormat)
    {
        super( ID, parseFormat );
    }
    
    private static boolean nextIsQr( BufferedReader br )
    {
        boolean retval = false;
        if( br != null )
        {
            try
            {
                // Peeks at the two-character ID by marking, reading, then resetting, which leaves
                // the line untouched for readLine. Reading fewer than two characters, as at end of
                // input, yields false, and so does a null reader.
                br.mark( 2 );
                char[] buf = new char[2];
                int wasRead = br.read( buf, 0, 2 );
                if( wasRead == 2 )
                {
                    String id = new String( buf );
                    retval = id.isEmpty() || ID.equalsIgnoreCase( id );
                }
                br.reset();
            }
            catch( IOException e )
            {
                logger.log( Level.INFO, null, e );
            }
        }
        
        return retval;
    }
    
    public static TimeSeriesContainer buildTimeSeriesContainer( 
        List<QrRecord> qrRecords,
        TimeSeriesContainer tsc
    )
    {
        List<HecTime> times = new ArrayList<>();
        List<HecDouble> vals = new ArrayList<>();
        
        for( QrRecord qrRecord : qrRecords )
        {
            // Adds one time and one value per record in the same order, so index i of each list
            // belongs to the same record.
            HecTime hecTime = qrRecord.buildHecTime();
            
            times.add( hecTime );
            
            HecDouble val = new HecDouble();
            
            Double dVal = qrRecord.getQ();
            
            val.set( dVal );
            
            vals.add( val );
        }
        
        addTimesAndValues( tsc, times, vals );
        
        return tsc;
    }

    public static void addTimesAndValues( TimeSeriesContainer tsc, List<HecTime> times, List<HecDouble> vals )
    {
        // The count comes from times and vals is read at the same indexes, so vals must hold at
        // least as many entries.
        tsc.numberValues = times.size();
        tsc.times = new int[tsc.numberValues];
        tsc.values = new double[tsc.numberValues];
        
        for( int i = 0; i < tsc.times.length; ++i )
        {
            HecTime hecTime = times.get( i );
            
            tsc.times[i] = hecTime.value();
            
            HecDouble val = vals.get( i );
            tsc.values[i] = val.value();
            
            // The container's precision is taken from the first value only.
            if( i == 0 )
                tsc.precision = val.precision();
        }
        
        // Start and end are set only when there is at least one value; for three records,
        // startTime is times[0] and endTime is times[2]. With empty lists the arrays are empty and
        // any earlier start and end stay as they were.
        if( (tsc.times != null) && (tsc.numberValues > 0) && (tsc.times.length >= tsc.numberValues) )
        {
            tsc.startTime = tsc.times[0];
            tsc.endTime = tsc.times[tsc.numberValues-1];
        }
    }

    @Override
    public FFADataBuilder apply( FFADataBuilder db )
    {
        return db.addQr( this );
    }

    public HecTime buildHecTime()
    {
        // A missing month and day default to 1, so a record with only a year maps to the first day
        // of that year; a missing year defaults to 0.
        int month = 1;
        Integer intMo = getIMO();
        if( intMo != null )
            month = intMo;
        
        int day = 1;
        Integer intDay = getIDY();
        if( intDay != null )
            day = intDay;
        
        int year = 0;
        Integer intYear = getIYR();
        if( intYear != null )
            year = intYear;
        
        HecTime hecTime = new HecTime( 1 );
        // 1440 minutes is 24 hours, placing the time at the end of that day.
        hecTime.setYearMonthDay(year, month, day, 1440);
        
        return hecTime;
    }

    public Integer getIMO()
    {
        return get( "IMO", Integer.class );
    }

    public Integer getIYR()
    {
        return get( "IYR", Integer.class );
    }

    public Integer getIDY()
    {
        return get( "IDY", Integer.class );
    }

    public Double getQ()
    {
        return get( Q, Double.class );
    }


}
