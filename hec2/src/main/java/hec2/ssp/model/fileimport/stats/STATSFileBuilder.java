/*
 * Turns the lines of a STATS file into a list of STATSData, one for each job. withLine reads the
 * first two characters of a line as the record id and looks up a factory for that id. The factory
 * may read more lines from the same reader. withRecord applies each record it returns to the
 * current STATSDataBuilder. An end-job record closes that builder into the list and starts a fresh
 * one. build wraps only the closed items, so records applied after the last end-job record do not
 * reach the STATSFile.
 */
package hec2.ssp.model.fileimport.stats;

import hec2.ssp.model.fileimport.stats.records.BfRecord;
import hec2.ssp.model.fileimport.stats.records.EndJobRecord;
import hec2.ssp.model.fileimport.stats.records.InRecord;
import hec2.ssp.model.fileimport.stats.records.LsRecord;
import hec2.ssp.model.fileimport.stats.records.RvRecord;
import hec2.ssp.model.fileimport.stats.records.StatsFrRecord;
import hec2.ssp.model.fileimport.stats.records.StatsIdRecord;
import hec2.ssp.model.fileimport.stats.records.StatsJ1Record;
import hec2.ssp.model.fileimport.stats.records.StatsTitleRecord;
import hec2.ssp.model.fileimport.stats.records.StatsZwRecord;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import rma.util.lookup.Lookup;

public class STATSFileBuilder
{

    public static final Logger logger = Logger.getLogger(STATSFileBuilder.class.getName());
    /**
     * Holds the data items closed by end-job records, in file order.
     */
    private List<STATSData> built = new ArrayList<>();
    /**
     * Collects records for the job being read. It is replaced by whatever apply returns, and by a
     * new instance after each end-job record.
     */
    private STATSDataBuilder builder = new STATSDataBuilder();

    public STATSFileBuilder()
    {
    }

    public static STATSFileBuilder newFile()
    {
        return new STATSFileBuilder();
    }

    /**
     * A null record is ignored. Every path returns this builder, so callers can chain calls.
     */
    public STATSFileBuilder withRecord(STATSRecord record)
    {
        if (null != record)
        {
            if (record instanceof EndJobRecord)
            {
                // The end-job record is not applied to the builder. It only marks where the
                // current job ends.
                return withEndJobRecord((EndJobRecord) record);
            } else
            {
                // apply may return a different builder instance, so the field must take its result
                // or later records would go to a stale builder.
                builder = record.apply(builder);
            }
        }
        return this;
    }

    public STATSFile build()
    {
        return new STATSFile(built);
    }

    public STATSFileBuilder withEndJobRecord(EndJobRecord edr)
    {
        built.add(builder.build());
        builder = new STATSDataBuilder();
        return this;
    }

    /**
     * The factory gets the reader and the current builder, so it can consume lines after this one.
     * An id with no factory is logged at fine level and its line is skipped.
     */
    public STATSFileBuilder withLine(String line, BufferedReader br)
    {
        STATSFileBuilder retval = this;
        List<STATSRecord> records = null;
        String id = getIdFromLine(line);

        STATSRecordFactory fac = getFactory(id);

        if (null != fac)
        {
            records = fac.build(line, br, builder);
        } else
        {
            logger.fine("Don't know how to build record for:" + id);
        }

        if (null != records)
        {
            for (STATSRecord record : records)
            {
                retval = withRecord(record);
            }
        }

        return retval;
    }

    /**
     * A line shorter than two characters, empty included, gets a blank id. getFactory then looks
     * that id up as ED.
     */
    private String getIdFromLine(String line)
    {
        String id = "  ";
        if (line.length() >= 2)
        {
            id = line.substring(0, 2);
        }

        return id;
    }

    public STATSRecordFactory getFactory(String id)
    {
        // The map is built anew on each call, so each line pays for a service lookup.
        Map<String, STATSRecordFactory> map = buildFactoryMap();
        if (null != map)
        {
            // Example: a blank line gives the id "  ". That trims to empty, so the lookup uses ED.
            if (null != id && id.trim().isEmpty())
            {
                id = "ED";
            }
            return map.get(id);
        } else
        {
            return null;
        }
    }

    private Map<String, STATSRecordFactory> buildFactoryMap()
    {
        Map<String, STATSRecordFactory> factoryMap = new HashMap<>();

        addFactory(factoryMap, new BfRecord.RecordFactory());
        addFactory(factoryMap, new EndJobRecord.RecordFactory());
        addFactory(factoryMap, new StatsFrRecord.RecordFactory());
        addFactory(factoryMap, new StatsIdRecord.RecordFactory());
        addFactory(factoryMap, new InRecord.RecordFactory());
        addFactory(factoryMap, new StatsJ1Record.RecordFactory());
        addFactory(factoryMap, new LsRecord.RecordFactory());
        addFactory(factoryMap, new StatsTitleRecord.RecordFactory());
        addFactory(factoryMap, new StatsZwRecord.RecordFactory());
        addFactory(factoryMap, new RvRecord.RecordFactory());

        // Factories found by the lookup are put after the built-in ones, so a lookup factory with
        // the same id replaces the built-in one.
        Collection<? extends STATSRecordFactory> factories = Lookup.getDefault().lookupAll(STATSRecordFactory.class);
        if (null != factories && !factories.isEmpty())
        {
            for (STATSRecordFactory factory : factories)
            {
                factoryMap.put(factory.getId(), factory);
            }
        }

        if (factoryMap.isEmpty())
        {
            logger.warning("No STATSRecordFactory classes found.");
        }

        return factoryMap;
    }

    /**
     * A null factory or map is skipped. Ids that appear twice keep the last one put.
     */
    private void addFactory(Map<String, STATSRecordFactory> map, STATSRecordFactory fact)
    {
        if (fact != null && map != null)
        {
            map.put(fact.getId(), fact);
        }
    }

}
