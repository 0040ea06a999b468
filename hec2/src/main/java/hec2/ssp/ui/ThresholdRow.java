/*
 * Holds one threshold period: start and end years (Integer.MIN_VALUE when unset), low and high
 * thresholds (-901.01 when unset) and comments, and orders rows by start year.
 */
package hec2.ssp.ui;

public class ThresholdRow implements Comparable<ThresholdRow> {
    public String comments;
    int startYear = Integer.MIN_VALUE;
    int endYear = Integer.MIN_VALUE;
    double lowThreshold = -901.01;
    double highThreshold = -901.01;



    @Override
    public int compareTo(ThresholdRow that) {
        return Integer.compare(startYear, that.startYear);
    }
}
