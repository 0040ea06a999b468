/*
 * Reads runs of consecutive "QH" lines into records holding a year, month, day and QH value, and
 * converts a list of them into a time series. The factory fixes its line format once: the default
 * from getPF1, or one from getParseFormat when an IFMT is given. Its build parses the current
 * line, then peeks at the reader and keeps consuming lines while they start with "QH" in any case.
 * buildTimeSeriesContainer turns each record into a time and a value and fills the container
 * through QrRecord.addTimesAndValues.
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
 * FFA "QH" record.
 */
public class QhRecord extends FFARecord
{
    //
    // Public Static Fields
    //
    public static final Logger logger = Logger.getLogger( QhRecord.class.getName() );
    public static final String ID = "QH";
    public static final String QH = "QH";

    public static class RecordFactory extends IFmtRecordFactory
    {
        public RecordFactory()
        {
            this(getPF1(ID, QH));
        }

        public RecordFactory(ParseFormat pf)
        {
            super( ID, pf );
        }

        /**
         * Gets a RecordFactory based on the IFMT and IFRMT.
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
            // With ifmt null, the default factory is returned unchanged and ifrmt is not used.
            RecordFactory retval = new RecordFactory();
            if(ifmt != null)
            {
                ParseFormat pf = getParseFormat(ID, ifmt, ifrmt, QH);
                retval = new RecordFactory(pf);
            }
            return retval;
        }

        @Override
        public List<FFARecord> build(String line, BufferedReader br, FFADataBuilder builder)
        {
            List<FFARecord> retval = new ArrayList<>();

            QhRecord record = new QhRecord();

            // The caller has already read the first line, so it is parsed here before any peeking;
            // every record is parsed with this factory's format.
            pf.parse(line, record);

            retval.add(record);

            // Peeking needs the reader to support mark; with a null reader, only the first line
            // becomes a record.
            while(nextIsQh(br))
            {
                try
                {
                    String nextLine = br.readLine();
                    QhRecord nextRecord = new QhRecord(this.pf);
                    pf.parse(nextLine, nextRecord);
                    retval.add(nextRecord);
                }
                catch(IOException e)
                {
                    // A failed read is logged, and the loop checks the next line again.
                    logger.log(Level.WARNING, null, e);
                }
            }

            return retval;
        }
    }  // end of static class RecordFactory

    public static TimeSeriesContainer buildTimeSeriesContainer(List<QhRecord> qhRecords, TimeSeriesContainer tsc)
    {

        List<HecTime> times = new ArrayList<>();
        List<HecDouble> vals = new ArrayList<>();

        for(QhRecord qrRecord : qhRecords)
        {
            HecTime hecTime = qrRecord.getHecTime();
            times.add(hecTime);
            HecDouble val = new HecDouble();
            Double dVal = qrRecord.getQH();
            val.set(dVal);
            vals.add(val);
        }

        // The times and values lists are built in step, one entry per record, so their indexes
        // match as addTimesAndValues requires.
        QrRecord.addTimesAndValues(tsc, times, vals);

        return tsc;
    }


    public QhRecord()
    {
        this(IFmtRecordFactory.getPF1(ID, QH));
    }

    public QhRecord(ParseFormat parseFormat)
    {
        super(ID, parseFormat);
    }

    private static boolean nextIsQh(BufferedReader br)
    {
        boolean retval = false;
        if(br != null)
        {
            try
            {
                // Marks two characters ahead, reads the record ID, then resets so the next
                // readLine still returns the whole line. Reading fewer than two characters, as at
                // end of input, gives false.
                br.mark(2);
                char[] buf = new char[2];
                int wasRead = br.read(buf, 0, 2);
                if(wasRead == 2)
                {
                    String id = new String(buf);
                    retval = QH.equalsIgnoreCase(id);
                }
                br.reset();
            }
            catch(IOException e)
            {
                logger.log(Level.INFO, null, e);
            }
        }

        return retval;
    }


    @Override
    public FFADataBuilder apply(FFADataBuilder db)
    {
        return db.addQh(this);
    }

    public HecTime getHecTime()
    {
        int iyr = 0;
        // A missing month and day default to 12 and 31, so a record with only a year maps to the
        // last day of that year; a missing year defaults to 0.
        int imo = 12;
        int iday = 31;

        Integer iyrObj = getIYR();
        if(iyrObj != null)
            iyr = iyrObj;
        Integer imoObj = getIMO();
        if(imoObj != null)
            imo = imoObj;
        Integer idayObj = getIDY();
        if(idayObj != null)
            iday = idayObj;

        HecTime hecTime = new HecTime();
        // 1440 minutes is 24 hours, so the time falls at the end of the given day.
        hecTime.setYearMonthDay(iyr, imo, iday, 1440);
        return hecTime;
    }

    public Integer getIDY()
    {
        return get("IDY", Integer.class);
    }

    public Integer getIMO()
    {
        return get("IMO", Integer.class);
    }

    public Integer getIYR()
    {
        return get("IYR", Integer.class);
    }

    public Double getQH()
    {
        return get("QH", Double.class);
    }
}
