/*
 * Immutable carrier of thirteen statistics, all kept as preformatted strings, filled in through
 * the nested Builder. A field whose setter was never called stays null. DataStatisticsCalculator
 * fills every field with rounded numbers, date strings or "Days" texts, and buildEmptySummary
 * fills them with "N/A".
 */
package hec2.ssp.model;

public class DataStatisticsSummary {

  private final String _minimum;
  private final String _maximum;
  private final String _median;
  private final String _mode;
  private final String _mean;
  private final String _stdDev;
  private final String _skew;
  private final String _kurtosis;
  private final String _LMean;
  private final String _LCV;
  private final String _LSkew;
  private final String _LKurtosis;
  private final String _sampleSize;


  /**
   * Placeholder summary whose every field, sample size included, is the text "N/A".
   */
  public static DataStatisticsSummary buildEmptySummary() {
    return new Builder()
        .setSampleSize("N/A")
        .setMinimum("N/A")
        .setMaximum("N/A")
        .setMedian("N/A")
        .setMode("N/A")
        .setMean("N/A")
        .setStdDev("N/A")
        .setSkew("N/A")
        .setKurtosis("N/A")
        .setLMean("N/A")
        .setLCV("N/A")
        .setLSkew("N/A")
        .setLKurtosis("N/A")
        .build();
  }

  /**
   * Copies each builder field once, so later setter calls on the same builder do not affect a
   * summary already built. The mode is taken from the builder's _modeTime field.
   */
  private DataStatisticsSummary(Builder builder) {
    _minimum = builder._minimum;
    _maximum = builder._maximum;
    _median = builder._median;
    _mode = builder._modeTime;
    _mean = builder._mean;
    _stdDev = builder._stdDev;
    _skew = builder._skew;
    _kurtosis = builder._kurtosis;
    _LMean = builder._LMean;
    _LCV = builder._LCV;
    _LSkew = builder._LSkew;
    _LKurtosis = builder._LKurtosis;
    _sampleSize = builder._sampleSize;
  }

  public String getSampleSize() {
    return _sampleSize;
  }

  public String getMinimum() {
    return _minimum;
  }

  public String getMaximum() {
    return _maximum;
  }

  public String getMedian() {
    return _median;
  }

  public String getMode() {
    return _mode;
  }

  public String getMean() {
    return _mean;
  }

  public String getStdDev() {
    return _stdDev;
  }

  public String getSkew() {
    return _skew;
  }

  public String getKurtosis() {
    return _kurtosis;
  }

  public String getLMean() {
    return _LMean;
  }

  public String getLCV() {
    return _LCV;
  }

  public String getLSkew() {
    return _LSkew;
  }

  public String getLKurtosis() {
    return _LKurtosis;
  }


  /**
   * Fluent builder: each setter stores its value and returns the same builder, so calls can be
   * chained in any order before build().
   */
  public static final class Builder {

    private String _sampleSize;
    private String _minimum;
    private String _maximum;
    private String _median;
    /**
     * Holds whatever setMode receives; the summary exposes it through getMode.
     */
    private String _modeTime;
    private String _mean;
    private String _stdDev;
    private String _skew;
    private String _kurtosis;
    private String _LMean;
    private String _LCV;
    private String _LSkew;
    private String _LKurtosis;

    public Builder setSampleSize(String val) {
      _sampleSize = val;
      return this;
    }

    public Builder setLMean(String val) {
      _LMean = val;
      return this;
    }

    public Builder setLCV(String val) {
      _LCV = val;
      return this;
    }

    public Builder setLSkew(String val) {
      _LSkew = val;
      return this;
    }

    public Builder setLKurtosis(String val) {
      _LKurtosis = val;
      return this;
    }

    public Builder setMinimum(String val) {
      _minimum = val;
      return this;
    }

    public Builder setMaximum(String val) {
      _maximum = val;
      return this;
    }

    public Builder setMedian(String val) {
      _median = val;
      return this;
    }

    public Builder setMode(String val) {
      _modeTime = val;
      return this;
    }

    public Builder setMean(String val) {
      _mean = val;
      return this;
    }

    public Builder setStdDev(String val) {
      _stdDev = val;
      return this;
    }

    public Builder setSkew(String val) {
      _skew = val;
      return this;
    }

    public Builder setKurtosis(String val) {
      _kurtosis = val;
      return this;
    }

    /**
     * Each call creates a new summary from the builder's current values.
     */
    public DataStatisticsSummary build() {
      return new DataStatisticsSummary(this);
    }
  }
}
