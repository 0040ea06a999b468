/*
 * Builds records for one id. The reader form may consume the lines that follow.
 */
package hec2.ssp.model.fileimport.stats;

import java.io.BufferedReader;
import java.util.List;

public interface STATSRecordFactory
{
    String getId();

    List<STATSRecord> build(String line, BufferedReader br, STATSDataBuilder builder);

    STATSRecord build(String line, STATSDataBuilder builder);
}
