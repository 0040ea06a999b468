package hec2.gfa.model;

/**
 * Writes lines to a Report.
 *
 */
public interface ReportWriter
{
    /**
     * Instructs the Report to move the text caret to the next line.
     */
    void println();

    /**
     * Writes the given text to the Report and moves the text caret to the next line.
     * @param value - the String to write on the current line
     */
    void println(String value);
}
