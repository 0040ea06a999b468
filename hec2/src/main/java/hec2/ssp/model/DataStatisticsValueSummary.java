/*
 * Numeric counterpart of DataStatisticsSummary: it holds the same statistics as raw doubles, with
 * the sample size as an int. Values are set through the nested Builder and frozen at construction.
 * The getters return exactly what was stored, with no rounding or formatting.
 */
package hec2.ssp.model;

public class DataStatisticsValueSummary {

  private final int _sampleSize;
  private final double _min;
  private final double _max;
  private final double _median;
  private final double _mode;
  private final double _pmMean;
  private final double _pmStdDev;
  private final double _pmSkew;
  private final double _pmKurt;
  private final double _lMean;
  private final double _lCV;
  private final double _lSkew;
  private final double _lKurtosis;

  /**
   * Copies all thirteen builder fields; later changes to the builder do not reach this instance.
   */
  private DataStatisticsValueSummary(Builder builder) {
    _sampleSize = builder._sampleSize;
    _min = builder._min;
    _max = builder._max;
    _median = builder._median;
    _mode = builder._mode;
    _pmMean = builder._pmMean;
    _pmStdDev = builder._pmStdDev;
    _pmSkew = builder._pmSkew;
    _pmKurt = builder._pmKurt;
    _lMean = builder._lMean;
    _lCV = builder._lCV;
    _lSkew = builder._lSkew;
    _lKurtosis = builder._lKurtosis;
  }

  public int getSampleSize() {
    return _sampleSize;
  }

  public double getMin() {
    return _min;
  }

  public double getMax() {
    return _max;
  }

  public double getMedian() {
    return _median;
  }

  public double getMode() {
    return _mode;
  }

  public double getPmMean() {
    return _pmMean;
  }

  public double getPmStdDev() {
    return _pmStdDev;
  }

  public double getPmSkew() {
    return _pmSkew;
  }

  public double getPmKurtosis() {
    return _pmKurt;
  }

  public double getlMean() {
    return _lMean;
  }

  public double getlCV() {
    return _lCV;
  }

  public double getlSkew() {
    return _lSkew;
  }

  public double getlKurtosis() {
    return _lKurtosis;
  }

  /**
   * Chained setters, each returning the same builder. The build method is named
   * buildDataStatisticsSummary.
   */
  public static class Builder {

    /**
     * Fields left unset keep Java's defaults, 0 and 0.0 rather than NaN, so a missing statistic
     * reads as zero.
     */
    private int _sampleSize;
    private double _min;
    private double _max;
    private double _median;
    private double _mode;
    private double _pmMean;
    private double _pmStdDev;
    private double _pmSkew;
    private double _pmKurt;
    private double _lMean;
    private double _lCV;
    private double _lSkew;
    private double _lKurtosis;

    public Builder setSampleSize(int sampleSize) {
      _sampleSize = sampleSize;
      return this;
    }

    public Builder setMin(double min) {
      _min = min;
      return this;
    }

    public Builder setMax(double max) {
      _max = max;
      return this;
    }

    public Builder setMedian(double median) {
      _median = median;
      return this;
    }

    public Builder setMode(double mode) {
      _mode = mode;
      return this;
    }

    public Builder setPmMean(double pmMean) {
      _pmMean = pmMean;
      return this;
    }

    public Builder setPmStdDev(double pmStdDev) {
      _pmStdDev = pmStdDev;
      return this;
    }

    public Builder setPmSkew(double pmSkew) {
      _pmSkew = pmSkew;
      return this;
    }

    public Builder setPmKurt(double pmKurt) {
      _pmKurt = pmKurt;
      return this;
    }

    public Builder setlMean(double lMean) {
      _lMean = lMean;
      return this;
    }

    public Builder setlCV(double lCV) {
      _lCV = lCV;
      return this;
    }

    public Builder setlSkew(double lSkew) {
      _lSkew = lSkew;
      return this;
    }

    public Builder setlKurtosis(double lKurtosis) {
      _lKurtosis = lKurtosis;
      return this;
    }

    /**
     * Each call produces a new snapshot of the builder's current values.
     */
    public DataStatisticsValueSummary buildDataStatisticsSummary() {
      return new DataStatisticsValueSummary(this);
    }
  }

}
