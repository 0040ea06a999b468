/*
 * Builds the frequency-index table used in coincident frequency analysis. The table is a set of
 * bands over the 100-to-0 percent exceedance range, and each band has a percent occurrence, an
 * index value read from a duration curve, and the break points that bound it. The caller sets the
 * number of index values first and then calls generateTable with an option. That count sizes every
 * array the method builds, and it must match the length of any percent or index values the method
 * reads. generateTable derives the missing pieces from the stored ones; setters copy incoming
 * arrays, while getters return the stored arrays themselves.
 */
package hec2.gfa.model;

import hec.model.Interpolate;

import hec2.gfa.GfaException;
import hec2.gfa.util.GFAI18n;

public class CFFrequencyIndexTable 
{
  /**
   * Band count: generateTable and the copy constructor size their arrays from it, and
   * setNumberIndexValues changes it without resizing any stored array.
   */
  private int    _numberIndexValues;
  private double[] _percentOccurrence;
  private double[] _indexValue;
  /**
   * Holds one more entry than there are bands: entry 0 is 100 and entry i+1 is the lower
   * exceedance bound of band i.
   */
  private double[] _breakPoint;
  private String   _indexValueUnits;


/**************************************************************************
  _frequencyPattern contains the suggested percent occurrence values for
  a time index table with from 3 to 9 time index values.
 **************************************************************************/

  private static final double[][] _frequencyPattern = 
{
  {20.0, 60.0, 20.0},
  {15.0, 35.0, 35.0, 15.0},
  {45.0, 40.0, 10.0,  4.0,  1.0},
  {35.0, 30.0, 20.0, 10.0,  4.0,  1.0},
  {35.0, 25.0, 20.0, 10.0,  6.0,  3.0,  1.0},
  {35.0, 20.0, 15.0, 10.0, 10.0,  6.0,  3.0,  1.0},
  {40.0, 20.0, 15.0, 10.0,  5.0,  4.0,  3.0,  2.0,  1.0}
};

  /**
   * Constructs a CFFrequencyIndexTable.
   */

  public CFFrequencyIndexTable() 
  {
    _indexValueUnits = "";
  }

  /**
   * Constructs a copy of an existing CFFrequencyIndexTable.
   * @param table - CFFrequencyIndexTable to be copied.
   */

  public CFFrequencyIndexTable(CFFrequencyIndexTable table) 
  {
    _numberIndexValues = table._numberIndexValues;
    _indexValueUnits   = table._indexValueUnits;

    // Copies exactly _numberIndexValues entries (plus one for break points), so the source's
    // arrays must be non-null and at least that long or System.arraycopy throws.
    _breakPoint = new double[_numberIndexValues+1];
    System.arraycopy(table._breakPoint, 0, _breakPoint, 0, _breakPoint.length);

    _indexValue = new double[_numberIndexValues];
    System.arraycopy(table._indexValue, 0, _indexValue, 0, _indexValue.length);

    _percentOccurrence = new double[_numberIndexValues];
    System.arraycopy(table._percentOccurrence, 0, 
      _percentOccurrence, 0, _percentOccurrence.length);
  }

  private double[] getFrequencyPattern(int numberIndexPoints)
    throws GfaException
  {
    double[] pattern = null;
                                    
    // Row k of _frequencyPattern holds k+3 percentages, so only counts 3 through 9 have a row;
    // e.g. a count of 5 selects row 2, {45, 40, 10, 4, 1}.
    if ((numberIndexPoints < 3) || (numberIndexPoints > 9))
    {
      String errMsg = 
		      GFAI18n.getI18n("Gfa.Coincident.Error.InvalidNumberIndexPoints").getText();
      throw new GfaException(errMsg);
    }

    // The shared static row is returned as is; generateTable stores it only through
    // setPercentOccurrence, which copies it, so no instance can change the pattern table.
    pattern = _frequencyPattern[numberIndexPoints - 3];
    return pattern;
  }

  /**
   * Fills whichever of percent occurrence, index values and break points the chosen option does
   * not take as input.
   */
  public void generateTable(CFFrequencyIndexOption option,
    DurationCurve durationCurve)
    throws GfaException
  {
    double[] percentExceedance;
    double[] durationData;

    double[] percent;
    double[] indexValue;
    double[] indexPoint;
    double[] breakPoint;

    int numberValues = getNumberIndexValues();

    switch (option)
    {
      case AUTOMATIC:

        // AUTOMATIC only picks a preset percentage pattern and then reuses the FROM_PROBABILITY
        // path to get break points and index values.
        percent = getFrequencyPattern(numberValues);

        if (percent != null )
        {
          setPercentOccurrence(percent);
          generateTable(CFFrequencyIndexOption.FROM_PROBABILITY, durationCurve);
        }
        break;

      case USER_DEFINED:

        percent = getPercentOccurrence();
        breakPoint = new double[numberValues+1];
        breakPoint[0] = 100.0;

        // Only the first numberValues-1 bands are subtracted and the last break point is forced to
        // 0, so any rounding gap lands in the last band; e.g. {20, 60, 20} gives 100, 80, 20, 0,
        // and index values are left unchanged.
        for (int i = 0; i < numberValues - 1; ++i)
        {
          breakPoint[i + 1] = breakPoint[i] - percent[i];
        }

        breakPoint[numberValues] = 0.0;
		setBreakPoints(breakPoint);
        break;

      case FROM_PROBABILITY:

        percent  = getPercentOccurrence();
        indexValue = new double[numberValues];
        breakPoint = new double[numberValues+1];


        // Interpolation below needs the curve's exceedance and value arrays, so an empty curve is
        // reported as an error before they are read.
        if (!durationCurve.hasData())
        {
          String errMsg = 
            GFAI18n.getI18n("Gfa.Coincident.Error.NoDurationData").getText();
          throw new GfaException(errMsg);
        }

        percentExceedance = durationCurve.getPercentExceedance();
        durationData      = durationCurve.getDataValues();

		breakPoint[0] = 100.0;
		for (int i = 0; i < numberValues; ++i)
		{
          // Unlike USER_DEFINED, every band is subtracted here, so the last break point is 100
          // minus the sum of the percentages rather than a forced 0.
          breakPoint[i + 1] = breakPoint[i] - percent[i];

          // The -0.001 tolerance lets percentages that sum slightly over 100 still count; a band
          // whose lower bound falls further below 0 keeps an index value of 0.
          if (breakPoint[i + 1] >= -0.001)
          {
            // index value is taken at the center of the percentage band
            double midPoint = 0.5 * (breakPoint[i] + breakPoint[i + 1]);

            // Reads the curve value at that exceedance; e.g. percentages {20, 60, 20} look up 90,
            // 50 and 10 percent.
            indexValue[i] = Interpolate.linearInterpolate(percentExceedance, 
              durationData, midPoint, durationData.length);
          }
		}
		setIndexValues(indexValue);
		setBreakPoints(breakPoint);
		break;
		
      case FROM_INDEX:

        indexValue   = getIndexValues();
        indexPoint   = new double[numberValues];
        percent      = new double[numberValues];
        breakPoint   = new double[numberValues + 1];



       if (!durationCurve.hasData())
        {
          String errMsg = 
            GFAI18n.getI18n("Gfa.Coincident.Error.NoDurationData").getText();
          throw new GfaException(errMsg);
        }

        percentExceedance = durationCurve.getPercentExceedance();
        durationData      = durationCurve.getDataValues();

        for (int i = 0; i < numberValues; ++i)
        {
          // Reverse lookup: each given index value is mapped to the exceedance percent at which
          // the duration curve reaches it.
          indexPoint[i] = Interpolate.linearInterpolate(durationData, 
            percentExceedance, indexValue[i], durationData.length);
        }

        breakPoint[0] = 100.0;

        for (int i = 0; i < numberValues-1; ++i)
        {
          // Inner break points lie halfway between neighbouring index points; e.g. index points
          // 90, 50 and 10 give break points 100, 70, 30, 0.
          breakPoint[i+1] = 0.5 * (indexPoint[i] + indexPoint[i+1]);
        }

        breakPoint[numberValues] = 0.0;

        for (int i = 0; i < numberValues; ++i)
        {
          // Each percent occurrence is a band's width, giving 30, 40, 30 for that example; the sum
          // is 100 because the ends are fixed at 100 and 0.
          percent[i] = breakPoint[i] - breakPoint[i+1];
        }

        setPercentOccurrence(percent);
        setBreakPoints(breakPoint);
        break;

    }

    // Units come from the duration curve for every option, so durationCurve must be non-null even
    // for USER_DEFINED, which otherwise never reads it.
    setIndexValueUnits(durationCurve.getParameterUnits());
  }

  public int getNumberIndexValues()
  {
    return _numberIndexValues;
  }

  public void setNumberIndexValues(int count)
  {
    _numberIndexValues = count;
  }

  public String getIndexValueUnits()
  {
    return _indexValueUnits;
  }

  public void setIndexValueUnits(String units)
  {
    if (units == null)
    {
      _indexValueUnits = "";
    }
    else
    {
      _indexValueUnits = units;
    }
  }

  public double[] getPercentOccurrence()
  {
    return _percentOccurrence;
  }

  /**
   * Stores a copy so that later changes to the caller's array do not reach this table; null clears
   * the field.
   */
  public void setPercentOccurrence(double[] percent)
  {
    _percentOccurrence = null;

    if (percent != null)
    {
      _percentOccurrence = new double[percent.length];
      System.arraycopy(percent, 0, _percentOccurrence, 0, _percentOccurrence.length);
    }
  }

  public double[] getBreakPoints()
  {
    return _breakPoint;
  }

  public void  setBreakPoints(double[] breakPoint)
  {
    _breakPoint = null;

    if (breakPoint != null)
    {
	  _breakPoint = new double[breakPoint.length];
      System.arraycopy(breakPoint, 0, _breakPoint, 0, _breakPoint.length);
    }
  }

  /**
   * Each assigned frequency is the midpoint of a band's two break points, e.g. 100, 80, 20, 0
   * gives 90, 50, 10; break points must already be set.
   */
  public double[] getAssignedFrequencies() 
  {
  	double [] breakPoints = getBreakPoints();
    int size = breakPoints.length - 1;

    double [] freq = new double[size];
    for (int i = 0; i < size; ++i) {
        freq[i] = 0.5 * (breakPoints[i] + breakPoints[i + 1]);
    }

   	return freq; 
  }
  
  public double[]  getIndexValues()
  {
    return _indexValue;
  }

  public void setIndexValues(double[] indexValue)
  {
    _indexValue = null;

    if (indexValue != null)
    {
	  _indexValue = new double[indexValue.length];
      System.arraycopy(indexValue, 0, _indexValue, 0, _indexValue.length);
    }
  }

} /**************  end of class CFFrequencyIndexTable  *******************/
