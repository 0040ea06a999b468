/*
 * Holds the fitted statistics and event counts for one Sample, and moves them into and out of a
 * JDOM element tree. Callers fill the values through setters. Unset doubles stay NaN and unset
 * counts stay -1, and saving writes both of these markers unchanged. saveResultContent writes a
 * Statistics element and a NumberOfEvents element under a parent, and loadResultContent reads the
 * same element names back, so the two methods must change together. getValueForParam maps a
 * display label to one stored value, and getNumberMissing picks one of two missing counts based on
 * the sample's broken-record flag.
 */
package hec2.gfa.model.sample;

import hec2.gfa.model.SkewType;
import hec2.gfa.model.StatisticalMoments;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.ssp.util.SSPI18n;

import java.text.NumberFormat;

import org.jdom.Element;

/**
 * Statistics computed for a sample.
 */
public class SampleStatistics
{
    /**
     * The sample these numbers describe. Its broken-record flag decides which missing count
     * getNumberMissing reports, and the copy constructor gives each copy its own Sample built from
     * the source's.
     */
    private Sample _sample;
    /**
     * Starts empty rather than null; neither this nor the units string is written by
     * saveResultContent, so both live only in memory.
     */
    private String _parameterName = "";
    private String _units = "";
    private boolean _useLogTransform = false;
    /**
     * Doubles start as NaN to mean not computed. format turns NaN into the text NaN instead of a
     * formatted number, so an unset value is saved as that text.
     */
    private double _mean = Double.NaN;
    private double _standardDeviation = Double.NaN;
    private double _stationSkew = Double.NaN;
    private double _stationSkewMSE = Double.NaN;
    /**
     * Counts start at -1 to mean not computed. This count is neither saved nor loaded, unlike most
     * counts below.
     */
    private int _stationSkewSampleSize = -1;
    private double _regionalSkew = Double.NaN;
    private double _weightedSkew = Double.NaN;
    private double _adoptedSkew = Double.NaN;
    private double _emaEstimateMSE = Double.NaN;
    private double _gbCriticalValue = Double.NaN;
    /**
     * Starts as SkewType.NONE. saveResultContent calls toString on it, so setting it to null makes
     * a later save throw NullPointerException.
     */
    private SkewType _skewType = SkewType.NONE;
    private double _shape0 = Double.NaN;
    private double _shape1 = Double.NaN;
    private double _location = Double.NaN;
    private double _scale = Double.NaN;
    private double _shape = Double.NaN;

    /**
     * This weight and the outlier test fields below are not written by saveResultContent nor read
     * by loadResultContent, so after a load from XML they keep whatever values the object already
     * held.
     */
    private double _systematicWeight = Double.NaN;

    private double _highOutlierTestDeviate = Double.NaN;
    private double _lowOutlierTestDeviate = Double.NaN;
    private double _highOutlierTestValue = Double.NaN;
    private double _lowOutlierTestValue = Double.NaN;
    private int _highOutlierTestSampleSize = -1;
    private int _lowOutlierTestSampleSize = -1;

    private int _numberHistoricEvents = -1;
    private int _numberHighOutliers = -1;
    private int _numberLowOutliers = -1;
    private int _numberZero = -1;
    /**
     * Missing count reported for a broken record; the next field is reported for any other record,
     * as chosen in getNumberMissing.
     */
    private int _numberMissing = -1;
    private int _numberIncompleteMissing = -1;
    private int _numberSystematicEvents = -1;
    /**
     * Not saved or loaded, unlike the other counts in this group.
     */
    private int _numberValidEvents = -1;
    private int _historicPeriod = -1;

    /**
     * The four record-length values are independent fields, each saved under its own element name
     * and filled only by callers or by loadResultContent.
     */
    private double _eqvRecordLength = Double.NaN;

    private double _systHistEquivRecordLength = Double.NaN;
    private double _cohnLaneBaierEquivRecordLength = Double.NaN;
    private double _margoEquivRecordLength = Double.NaN;

    /**
     * Meant to hold one of the four type codes below and defaults to SYSTEMATIC. Other ints are
     * stored too, but they save as an empty StatisticsType element.
     */
    private int _statisticType = SYSTEMATIC;

    /**
     * saveResultContent maps each of these codes to a fixed word, and loadResultContent maps the
     * word back while ignoring case.
     */
    public static final int SYSTEMATIC = 1;
    public static final int ADJUSTED = 2;
    public static final int SYNTHETIC = 3;
    public static final int CONDITIONAL = 4;

    /**
     * Because these labels are static final, each is fetched once when the class loads.
     * getValueForParam therefore compares against the text returned at that moment.
     */
    private static final String MEAN =
            SSPI18n.getI18n("Bulletin17BResultsPanel.Stats.Mean").getText();
    private static final String STD_DEV =
            SSPI18n.getI18n("Bulletin17BResultsPanel.Stats.StdDev").getText();
    /**
     * These short aliases (StDv, Skew, Loctn) are matched by getValueForParam alongside the
     * localized labels, so they select their value whatever the localized text is.
     */
    private static final String STDV = "StDv";
    private static final String STATION_SKEW =
            SSPI18n.getI18n("Bulletin17BResultsPanel.Stats.StationSkew").getText();
    private static final String REGIONAL_SKEW =
            SSPI18n.getI18n("Bulletin17BResultsPanel.Stats.RegionalSkew").getText();
    private static final String WEIGHTED_SKEW =
            SSPI18n.getI18n("Bulletin17BResultsPanel.Stats.WeightedSkew").getText();
    private static final String ADOPTED_SKEW =
            SSPI18n.getI18n("Bulletin17BResultsPanel.Stats.AdoptedSkew").getText();
    private static final String SKEW = "Skew";
    private static final String EMA_ESTIMATE_MSE =
            SSPI18n.getI18n("Bulletin17BResultsPanel.Stats.EmaEstimateMSE").getText();
    private static final String GB_CRITICAL_VALUE =
            SSPI18n.getI18n("Bulletin17BResultsPanel.Stats.GBCriticalValue").getText();
    private static final String SHAPE0 = SSPI18n.getI18n("GfAnalyticalTab.StatsTable.Shape0").getText();
    private static final String SHAPE1 = SSPI18n.getI18n("GfAnalyticalTab.StatsTable.Shape1").getText();
    private static final String LOCATION = SSPI18n.getI18n("GfAnalyticalTab.StatsTable.Location").getText();
    private static final String LOCTN = "Loctn";
    private static final String SCALE = SSPI18n.getI18n("GfAnalyticalTab.StatsTable.Scale").getText();
    private static final String SHAPE = SSPI18n.getI18n("GfAnalyticalTab.StatsTable.Shape").getText();

    /**
     * Package-private, so instances are made inside this package. Every value starts at its unset
     * default until a setter or loadResultContent fills it.
     */
    SampleStatistics(Sample sample)
    {
        _sample = sample;
    }

    SampleStatistics(SampleStatistics stats)
    {
        // Builds a new Sample object from the source's sample, so the copy does not share the
        // source's Sample; the remaining values are then copied through the source's getters.
        _sample = new Sample(stats.getSample());
        _parameterName = stats.getParameterName();
        _units = stats.getUnits();
        _useLogTransform = stats.isUseLogTransform();
        _mean = stats.getMean();
        _standardDeviation = stats.getStandardDeviation();
        _stationSkew = stats.getStationSkew();
        _stationSkewMSE = stats.getStationSkewMSE();
        _stationSkewSampleSize = stats.getStationSkewSampleSize();
        _regionalSkew = stats.getRegionalSkew();
        _weightedSkew = stats.getWeightedSkew();
        _adoptedSkew = stats.getAdoptedSkew();
        _emaEstimateMSE = stats.getEmaEstimateMSE();
        _gbCriticalValue = stats.getGBCriticalValue();
        _skewType = stats.getSkewType();
        _shape0 = stats.getShape0();
        _shape1 = stats.getShape1();
        _location = stats.getLocation();
        _scale = stats.getScale();
        _shape = stats.getShape();
        _systematicWeight = stats.getSystematicWeight();
        _highOutlierTestDeviate = stats.getHighOutlierTestDeviate();
        _lowOutlierTestDeviate = stats.getLowOutlierTestDeviate();
        _highOutlierTestValue = stats.getHighOutlierTestValue();
        _lowOutlierTestValue = stats.getLowOutlierTestValue();
        _highOutlierTestSampleSize = stats.getHighOutlierTestSampleSize();
        _lowOutlierTestSampleSize = stats.getLowOutlierTestSampleSize();
        _numberHistoricEvents = stats.getNumberHistoricEvents();
        _numberHighOutliers = stats.getNumberHighOutliers();
        _numberLowOutliers = stats.getNumberLowOutliers();
        _numberZero = stats.getNumberZero();
        // Read through getNumberMissing, so this copies whichever count the source reports for its
        // own sample. For example, an unbroken source with incomplete count 2 and missing count 5
        // gives the copy 2 here.
        _numberMissing = stats.getNumberMissing();
        _numberIncompleteMissing = stats.getNumberIncompleteMissing();
        _numberSystematicEvents = stats.getNumberSystematicEvents();
        _numberValidEvents = stats.getNumberValidEvents();
        _historicPeriod = stats.getHistoricPeriod();
        _eqvRecordLength = stats.getEquivRecordLength();
        _systHistEquivRecordLength = stats.getSystHistEquivRecordLength();
        _cohnLaneBaierEquivRecordLength = stats.getCohnLaneBaierEquivRecordLength();
        _margoEquivRecordLength = stats.getMargoEquivRecordLength();
    }

    /**
     * Delegates to the current sample, so getNumberMissing needs a non-null sample or this call
     * throws.
     */
    private boolean isBrokenRecord()
    {
        return _sample.isBrokenRecord();
    }

    /**
     * Builds a fresh moments object on each call from the mean, standard deviation and adopted
     * skew. setMoments writes its skew into station skew instead, so passing this result to
     * setMoments replaces station skew with the adopted value.
     */
    public StatisticalMoments getMoments()
    {
        StatisticalMoments moments = new StatisticalMoments();
        moments.setMean(getMean());
        moments.setStandardDeviation(getStandardDeviation());
        moments.setSkew(getAdoptedSkew());
        return moments;
    }

    public double getAdoptedSkew()
    {
        return _adoptedSkew;
    }

    public void setAdoptedSkew(double adoptedSkew)
    {
        this._adoptedSkew = adoptedSkew;
    }

    public double getEmaEstimateMSE()
    {
        return _emaEstimateMSE;
    }

    public void setEmaEstimateMSE(double emaEstimateMSE)
    {
        this._emaEstimateMSE = emaEstimateMSE;
    }

    public double getGBCriticalValue()
    {
        return _gbCriticalValue;
    }

    public void setGBCriticalValue(double gbCriticalValue)
    {
        this._gbCriticalValue = gbCriticalValue;
    }

    public double getEquivRecordLength()
    {
        return _eqvRecordLength;
    }

    public void setEquivRecordLength(double eqvRecordLength)
    {
        this._eqvRecordLength = eqvRecordLength;
    }

    public double getSystHistEquivRecordLength()
    {
        return _systHistEquivRecordLength;
    }

    public void setSystHistEquivRecordLength(double systHistEquivRecordLength)
    {
        this._systHistEquivRecordLength = systHistEquivRecordLength;
    }

    public double getCohnLaneBaierEquivRecordLength()
    {
        return _cohnLaneBaierEquivRecordLength;
    }

    public void setCohnLaneBaierEquivRecordLength(double cohnLaneBaierEquivRecordLength)
    {
        this._cohnLaneBaierEquivRecordLength = cohnLaneBaierEquivRecordLength;
    }

    public double getMargoEquivRecordLength()
    {
        return _margoEquivRecordLength;
    }

    public void setMargoEquivRecordLength(double margoEquivRecordLength)
    {
        this._margoEquivRecordLength = margoEquivRecordLength;
    }

    public SkewType getSkewType()
    {
        return _skewType;
    }

    public void setSkewType(SkewType type)
    {
        _skewType = type;
    }

    public double getHighOutlierTestDeviate()
    {
        return _highOutlierTestDeviate;
    }

    public void setHighOutlierTestDeviate(double highOutlierTestDeviate)
    {
        _highOutlierTestDeviate = highOutlierTestDeviate;
    }

    public int getHighOutlierTestSampleSize()
    {
        return _highOutlierTestSampleSize;
    }

    public void setHighOutlierTestSampleSize(int highOutlierTestSampleSize)
    {
        _highOutlierTestSampleSize = highOutlierTestSampleSize;
    }

    public double getHighOutlierTestValue()
    {
        return _highOutlierTestValue;
    }

    public void setHighOutlierTestValue(double highOutlierTestValue)
    {
        _highOutlierTestValue = highOutlierTestValue;
    }

    public int getHistoricPeriod()
    {
        return _historicPeriod;
    }

    public void setHistoricPeriod(int historicPeriod)
    {
        _historicPeriod = historicPeriod;
    }

    public double getLowOutlierTestDeviate()
    {
        return _lowOutlierTestDeviate;
    }

    public void setLowOutlierTestDeviate(double lowOutlierTestDeviate)
    {
        _lowOutlierTestDeviate = lowOutlierTestDeviate;
    }

    public int getLowOutlierTestSampleSize()
    {
        return _lowOutlierTestSampleSize;
    }

    public void setLowOutlierTestSampleSize(int lowOutlierTestSampleSize)
    {
        _lowOutlierTestSampleSize = lowOutlierTestSampleSize;
    }

    public double getLowOutlierTestValue()
    {
        return _lowOutlierTestValue;
    }

    public void setLowOutlierTestValue(double lowOutlierTestValue)
    {
        _lowOutlierTestValue = lowOutlierTestValue;
    }

    public double getMean()
    {
        return _mean;
    }

    public void setMean(double mean)
    {
        _mean = mean;
    }

    public int getNumberHighOutliers()
    {
        return _numberHighOutliers;
    }

    public void setNumberHighOutliers(int numberHighOutliers)
    {
        _numberHighOutliers = numberHighOutliers;
    }

    public int getNumberHistoricEvents()
    {
        return _numberHistoricEvents;
    }

    public void setNumberHistoricEvents(int numberHistoricEvents)
    {
        _numberHistoricEvents = numberHistoricEvents;
    }

    public int getNumberLowOutliers()
    {
        return _numberLowOutliers;
    }

    public void setNumberLowOutliers(int numberLowOutliers)
    {
        _numberLowOutliers = numberLowOutliers;
    }

    /**
     * Returns _numberMissing for a broken record and _numberIncompleteMissing otherwise. For
     * example, with 5 and 2 stored, a broken record gives 5 and an unbroken one gives 2. Since
     * setNumberMissing only writes _numberMissing, setting a value and then reading it returns
     * that value only on a broken record.
     */
    public int getNumberMissing()
    {
        if(isBrokenRecord())
        {
            return _numberMissing;
        }
        return _numberIncompleteMissing;
    }

    public void setNumberMissing(int numberMissing)
    {
        _numberMissing = numberMissing;
    }

    public int getNumberIncompleteMissing()
    {
        return _numberIncompleteMissing;
    }

    /**
     * Sets the count that getNumberMissing reports when the sample is not a broken record; the
     * parameter is named numberMissing, but the target is the incomplete count.
     */
    public void setNumberIncompleteMissing(int numberMissing)
    {
        _numberIncompleteMissing = numberMissing;
    }

    public int getNumberSystematicEvents()
    {
        return _numberSystematicEvents;
    }

    public void setNumberSystematicEvents(int numberSystematicEvents)
    {
        _numberSystematicEvents = numberSystematicEvents;
    }

    public int getNumberValidEvents()
    {
        return _numberValidEvents;
    }

    public void setNumberValidEvents(int numberValidEvents)
    {
        _numberValidEvents = numberValidEvents;
    }

    public int getNumberZero()
    {
        return _numberZero;
    }

    public void setNumberZero(int numberZero)
    {
        _numberZero = numberZero;
    }

    public double getRegionalSkew()
    {
        return _regionalSkew;
    }

    public void setRegionalSkew(double regionalSkew)
    {
        _regionalSkew = regionalSkew;
    }

    public double getStandardDeviation()
    {
        return _standardDeviation;
    }

    public void setStandardDeviation(double standardDeviation)
    {
        _standardDeviation = standardDeviation;
    }

    public double getStationSkew()
    {
        return _stationSkew;
    }

    public void setStationSkew(double stationSkew)
    {
        _stationSkew = stationSkew;
    }

    public double getStationSkewMSE()
    {
        return _stationSkewMSE;
    }

    public void setStationSkewMSE(double stationSkewMSE)
    {
        _stationSkewMSE = stationSkewMSE;
    }

    public int getStationSkewSampleSize()
    {
        return _stationSkewSampleSize;
    }

    public void setStationSkewSampleSize(int stationSkewSampleSize)
    {
        _stationSkewSampleSize = stationSkewSampleSize;
    }

    public double getSystematicWeight()
    {
        return _systematicWeight;
    }

    public void setSystematicWeight(double systematicWeight)
    {
        _systematicWeight = systematicWeight;
    }

    public double getWeightedSkew()
    {
        return _weightedSkew;
    }

    public void setWeightedSkew(double weightedSkew)
    {
        _weightedSkew = weightedSkew;
    }

    /**
     * Package-private counterpart of getMoments that fills the mean, standard deviation and
     * station skew, and leaves the regional, weighted and adopted skews untouched.
     */
    void setMoments(StatisticalMoments moments)
    {
        setMean(moments.getMean());
        setStandardDeviation(moments.getStandardDeviation());
        setStationSkew(moments.getSkew());
    }

    public String getParameterName()
    {
        return _parameterName;
    }

    public void setParameterName(String parameter)
    {
        _parameterName = parameter;
    }

    public String getUnits()
    {
        return _units;
    }

    public void setUnits(String units)
    {
        _units = units;
    }

    public boolean isUseLogTransform()
    {
        return _useLogTransform;
    }

    public void setUseLogTransform(boolean useLogTransform)
    {
        _useLogTransform = useLogTransform;
    }

    public int getStatisticType()
    {
        return _statisticType;
    }

    /**
     * No range check. Any int is stored, but only the four type codes are saved with a word.
     */
    public void setStatisticType(int statisticType)
    {
        _statisticType = statisticType;
    }

    public double getShape0()
    {
        return _shape0;
    }

    public void setShape0(double shape0)
    {
        _shape0 = shape0;
    }

    public double getShape1()
    {
        return _shape1;
    }

    public void setShape1(double shape1)
    {
        _shape1 = shape1;
    }

    public double getLocation()
    {
        return _location;
    }

    public void setLocation(double location)
    {
        _location = location;
    }

    public double getScale()
    {
        return _scale;
    }

    public void setScale(double scale)
    {
        _scale = scale;
    }

    public double getShape()
    {
        return _shape;
    }

    public void setShape(double shape)
    {
        _shape = shape;
    }

    /**
     * Compares param against each label in turn with equals, so the first match wins and a null
     * param fails every test. An unknown or null name returns negative infinity, which stays
     * distinct from the NaN used for unset values. For example, both StDv and the localized
     * standard deviation label yield getStandardDeviation().
     */
    public double getValueForParam(String param)
    {
        double value;
        if(MEAN.equals(param))
        {
            value = getMean();
        }
        else if(STD_DEV.equals(param) || STDV.equals(param))
        {
            value = getStandardDeviation();
        }
        else if(STATION_SKEW.equals(param))
        {
            value = getStationSkew();
        }
        else if(REGIONAL_SKEW.equals(param))
        {
            value = getRegionalSkew();
        }
        else if(WEIGHTED_SKEW.equals(param))
        {
            value = getWeightedSkew();
        }
        else if(ADOPTED_SKEW.equals(param) || SKEW.equals(param))
        {
            value = getAdoptedSkew();
        }
        else if(EMA_ESTIMATE_MSE.equals(param))
        {
            value = getEmaEstimateMSE();
        }
        else if(GB_CRITICAL_VALUE.equals(param))
        {
            value = getGBCriticalValue();
        }
        else if(SHAPE0.equals(param))
        {
            value = getShape0();
        }
        else if(SHAPE1.equals(param))
        {
            value = getShape1();
        }
        else if(LOCATION.equals(param) || LOCTN.equals(param))
        {
            value = getLocation();
        }
        else if(SCALE.equals(param))
        {
            value = getScale();
        }
        else if(SHAPE.equals(param))
        {
            value = getShape();
        }
        else
        {
            value = Double.NEGATIVE_INFINITY;
        }
        return value;
    }

    /**
     * Appends two sibling elements to parent. Statistics gets the type, the log flag and the
     * fitted doubles; NumberOfEvents gets the counts. loadResultContent looks up each child by
     * name, so renaming an element here stops that value from loading. Each call adds new
     * elements, so saving twice into one parent gives duplicates, and loadResultContent uses
     * getChild, which reads only the first.
     */
    void saveResultContent(Element parent)
    {
        // Statistics
        Element statistics = new Element("Statistics");
        parent.addContent(statistics);
        Element element = new Element("StatisticsType");
        // A code outside the four constants matches no case and leaves StatisticsType empty; on
        // load that empty text matches no word, so the current type is kept.
        switch(getStatisticType())
        {
            case SYSTEMATIC:
                element.addContent("Systematic");
                break;
            case ADJUSTED:
                element.addContent("Adjusted");
                break;
            case SYNTHETIC:
                element.addContent("Synthetic");
                break;
            case CONDITIONAL:
                element.addContent("Conditional");
                break;
        }
        statistics.addContent(element);
        element = new Element("UseLogTransform");
        // Boolean.toString writes true or false, which loadResultContent reads back with
        // Boolean.parseBoolean.
        element.addContent(Boolean.toString(isUseLogTransform()));
        statistics.addContent(element);
        // Every double below uses this value as both the minimum and maximum fraction digits. For
        // example, a mean of 2.5 is written as 2.5 followed by 51 zeros under a locale that uses a
        // dot as decimal separator.
        int numberDigits = 52;
        element = new Element("Mean");
        element.addContent(format(getMean(), numberDigits));
        statistics.addContent(element);
        element = new Element("StandardDeviation");
        element.addContent(format(getStandardDeviation(), numberDigits));
        statistics.addContent(element);
        element = new Element("StationSkew");
        element.addContent(format(getStationSkew(), numberDigits));
        statistics.addContent(element);
        element = new Element("StationSkewMSE");
        element.addContent(format(getStationSkewMSE(), numberDigits));
        statistics.addContent(element);
        element = new Element("RegionalSkew");
        element.addContent(format(getRegionalSkew(), numberDigits));
        statistics.addContent(element);
        element = new Element("WeightedSkew");
        element.addContent(format(getWeightedSkew(), numberDigits));
        statistics.addContent(element);
        element = new Element("AdoptedSkew");
        element.addContent(format(getAdoptedSkew(), numberDigits));
        statistics.addContent(element);
        element = new Element("SkewType");
        // Throws NullPointerException if the skew type was set to null; the text written must be
        // one that SkewType.valueOf accepts on load.
        element.addContent(getSkewType().toString());
        statistics.addContent(element);
        element = new Element("GrubbsBeckCriticalValue");
        element.addContent(format(getGBCriticalValue(), numberDigits));
        statistics.addContent(element);
        element = new Element("EmaEstimateMSE");
        element.addContent(format(getEmaEstimateMSE(), numberDigits));
        statistics.addContent(element);
        element = new Element("Shape0");
        element.addContent(format(getShape0(), numberDigits));
        statistics.addContent(element);
        element = new Element("Shape1");
        element.addContent(format(getShape1(), numberDigits));
        statistics.addContent(element);
        element = new Element("Location");
        element.addContent(format(getLocation(), numberDigits));
        statistics.addContent(element);
        element = new Element("Scale");
        element.addContent(format(getScale(), numberDigits));
        statistics.addContent(element);
        element = new Element("Shape");
        element.addContent(format(getShape(), numberDigits));
        statistics.addContent(element);
        element = new Element("EquivalentRecordLength");
        element.addContent(format(getEquivRecordLength(), numberDigits));
        statistics.addContent(element);
        element = new Element("SystHistEquivalentRecordLength");
        element.addContent(format(getSystHistEquivRecordLength(), numberDigits));
        statistics.addContent(element);
        element = new Element("CohnLaneBaierEquivalentRecordLength");
        element.addContent(format(getCohnLaneBaierEquivRecordLength(), numberDigits));
        statistics.addContent(element);
        element = new Element("MargoEquivalentRecordLength");
        element.addContent(format(getMargoEquivRecordLength(), numberDigits));
        statistics.addContent(element);

        // Number of events
        Element numbers = new Element("NumberOfEvents");
        parent.addContent(numbers);
        element = new Element("NumberHistoricEvents");
        element.addContent(Integer.toString(getNumberHistoricEvents()));
        numbers.addContent(element);
        element = new Element("NumberHighOutliers");
        element.addContent(Integer.toString(getNumberHighOutliers()));
        numbers.addContent(element);
        element = new Element("NumberLowOutliers");
        element.addContent(Integer.toString(getNumberLowOutliers()));
        numbers.addContent(element);
        element = new Element("NumberZero");
        element.addContent(Integer.toString(getNumberZero()));
        numbers.addContent(element);
        element = new Element("NumberIncompleteMissing");
        element.addContent(Integer.toString(getNumberIncompleteMissing()));
        numbers.addContent(element);
        // Written through getNumberMissing, so it holds the broken-record count or the incomplete
        // count depending on the sample at save time, while NumberIncompleteMissing always holds
        // the incomplete count. For example, an unbroken sample with counts 5 and 2 saves 2 in
        // both elements.
        element = new Element("NumberMissing");
        element.addContent(Integer.toString(getNumberMissing()));
        numbers.addContent(element);
        element = new Element("NumberSystematicEvents");
        element.addContent(Integer.toString(getNumberSystematicEvents()));
        numbers.addContent(element);
        element = new Element("HistoricPeriod");
        element.addContent(Integer.toString(getHistoricPeriod()));
        numbers.addContent(element);
    }

    /**
     * NaN is checked first and written through Double.toString as NaN. Other values go through
     * NumberFormat.getInstance(), which follows the default locale, so the decimal and grouping
     * separators depend on the machine. For example, 12345.5 under US English starts as 12,345.5.
     * A new formatter is made on each call.
     */
    String format(double value, int numberDigits)
    {
        if(Double.isNaN(value))
        {
            return Double.toString(value);
        }
        NumberFormat format = NumberFormat.getInstance();
        format.setMinimumFractionDigits(numberDigits);
        format.setMaximumFractionDigits(numberDigits);
        return format.format(value);
    }

    /**
     * Reads back the element names that saveResultContent writes. Every child is optional: when
     * Statistics, NumberOfEvents or any single value element is absent, the matching field keeps
     * its current value, so loading into fresh statistics leaves NaN or -1 there. Lookups are by
     * name, so the read order here need not follow the write order.
     */
    void loadResultContent(Element parent)
    {
        Element statistics = parent.getChild("Statistics");
        if(statistics != null)
        {
            Element element = statistics.getChild("StatisticsType");
            if(element != null)
            {
                // Matched ignoring case. An empty or unrecognised word leaves the statistic type
                // as it was.
                String type = element.getText();
                if(type.equalsIgnoreCase("Adjusted"))
                {
                    setStatisticType(ADJUSTED);
                }
                else if(type.equalsIgnoreCase("Conditional"))
                {
                    setStatisticType(CONDITIONAL);
                }
                else if(type.equalsIgnoreCase("Synthetic"))
                {
                    setStatisticType(SYNTHETIC);
                }
                else if(type.equalsIgnoreCase("Systematic"))
                {
                    setStatisticType(SYSTEMATIC);
                }
            }
            element = statistics.getChild("UseLogTransform");
            if(element != null)
            {
                // parseBoolean gives true only for the text true, in any case; any other text,
                // including an empty element, sets false.
                setUseLogTransform(Boolean.parseBoolean(element.getText()));
            }
            element = statistics.getChild("Mean");
            if(element != null)
            {
                // Double text goes through AnalysisResult.parseDouble, so that method decides
                // which texts are accepted, including NaN and the locale-formatted output of
                // format.
                setMean(parseDouble(element.getText()));
            }
            element = statistics.getChild("GrubbsBeckCriticalValue");
            if(element != null)
            {
                setGBCriticalValue(parseDouble(element.getText()));
            }
            element = statistics.getChild("EmaEstimateMSE");
            if(element != null)
            {
                setEmaEstimateMSE(parseDouble(element.getText()));
            }
            element = statistics.getChild("EquivalentRecordLength");
            if(element != null)
            {
                setEquivRecordLength(parseDouble(element.getText()));
            }
            element = statistics.getChild("SystHistEquivalentRecordLength");
            if(element != null)
            {
                setSystHistEquivRecordLength(parseDouble(element.getText()));
            }
            element = statistics.getChild("CohnLaneBaierEquivalentRecordLength");
            if(element != null)
            {
                setCohnLaneBaierEquivRecordLength(parseDouble(element.getText()));
            }
            element = statistics.getChild("MargoEquivalentRecordLength");
            if(element != null)
            {
                setMargoEquivRecordLength(parseDouble(element.getText()));
            }
            element = statistics.getChild("StandardDeviation");
            if(element != null)
            {
                setStandardDeviation(parseDouble(element.getText()));
            }
            element = statistics.getChild("StationSkew");
            if(element != null)
            {
                setStationSkew(parseDouble(element.getText()));
            }
            element = statistics.getChild("StationSkewMSE");
            if(element != null)
            {
                setStationSkewMSE(parseDouble(element.getText()));
            }
            element = statistics.getChild("RegionalSkew");
            if(element != null)
            {
                setRegionalSkew(parseDouble(element.getText()));
            }
            element = statistics.getChild("WeightedSkew");
            if(element != null)
            {
                setWeightedSkew(parseDouble(element.getText()));
            }
            element = statistics.getChild("AdoptedSkew");
            if(element != null)
            {
                setAdoptedSkew(parseDouble(element.getText()));
            }
            element = statistics.getChild("SkewType");
            if(element != null)
            {
                // valueOf receives the text that getSkewType().toString() wrote on save, so the
                // two must stay in step.
                setSkewType(SkewType.valueOf(element.getText()));
            }
            element = statistics.getChild("Shape0");
            if(element != null)
            {
               setShape0(parseDouble(element.getText()));
            }
            element = statistics.getChild("Shape1");
            if(element != null)
            {
                setShape1(parseDouble(element.getText()));
            }
            element = statistics.getChild("Location");
            if(element != null)
            {
                setLocation(parseDouble(element.getText()));
            }
            element = statistics.getChild("Scale");
            if(element != null)
            {
                setScale(parseDouble(element.getText()));
            }
            element = statistics.getChild("Shape");
            if(element != null)
            {
                setShape(parseDouble(element.getText()));
            }
        }

        // The counts block is read independently of Statistics, so a document that holds only one
        // of the two still loads that part.
        Element numbers = parent.getChild("NumberOfEvents");
        if(numbers != null)
        {
            Element element = numbers.getChild("NumberHistoricEvents");
            if(element != null)
            {
                // Count text goes through AnalysisResult.parseInt, so it shares that method's
                // parsing with the rest of the result loading.
                setNumberHistoricEvents(parseInt(element.getText()));
            }
            element = numbers.getChild("NumberHighOutliers");
            if(element != null)
            {
                setNumberHighOutliers(parseInt(element.getText()));
            }
            element = numbers.getChild("NumberLowOutliers");
            if(element != null)
            {
                setNumberLowOutliers(parseInt(element.getText()));
            }
            element = numbers.getChild("NumberZero");
            if(element != null)
            {
                setNumberZero(parseInt(element.getText()));
            }
            element = numbers.getChild("NumberIncompleteMissing");
            if(element != null)
            {
                setNumberIncompleteMissing(parseInt(element.getText()));
            }
            element = numbers.getChild("NumberMissing");
            if(element != null)
            {
                // Always stored into _numberMissing through setNumberMissing, whatever the
                // sample's broken-record state is at load time.
                setNumberMissing(parseInt(element.getText()));
            }
            element = numbers.getChild("NumberSystematicEvents");
            if(element != null)
            {
                setNumberSystematicEvents(parseInt(element.getText()));
            }
            element = numbers.getChild("HistoricPeriod");
            if(element != null)
            {
                setHistoricPeriod(parseInt(element.getText()));
            }
        }
    }

    /**
     * Both wrappers delegate to AnalysisResult, so every numeric read in loadResultContent follows
     * that class's parsing rules.
     */
    private double parseDouble(String string)
    {
        return AnalysisResult.parseDouble(string);
    }

    private int parseInt(String string)
    {
        return AnalysisResult.parseInt(string);
    }

    public Sample getSample()
    {
        return _sample;
    }
    
    /**
     * Replaces the sample without touching any stored value. Because isBrokenRecord reads the
     * current sample, getNumberMissing may return the other count after this call.
     */
    public void setSample(Sample s){
    	_sample=s;
    }
}
