/*
 * Holds a series of values with parallel integer times and a start time, and derives summary
 * statistics from them. The constructor sums every entry other than negative infinity into _total
 * for computePercentile, takes a sample standard deviation into _stdv, and records the indices of
 * the largest and smallest entries. The moment methods share state and must run in order.
 * computeMean (or setMeanDouble) sets _meanDouble, computeStandardDeviation (or setStdDev) reads
 * it and sets _stdDev, and computeSkew and computeKurtosis read both. Those sums skip negative
 * infinity but still divide by the full array length.
 */
package hec2.ssp.model;

import hec.heclib.util.HecTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DateProductMoments {
    
    /**
     * Mean truncated toward zero by an int cast in computeMean, so getMean reports 7.8 as 7.0 and
     * -2.5 as -2.0.
     */
    private int _mean;
    /**
     * Full-precision mean from computeMean or setMeanDouble; the standard deviation, skew and
     * kurtosis methods all read it.
     */
    private double _meanDouble;
    private double _stdv;
    private double _skew;
    private double _kurt;
    /**
     * Holds the caller's array itself; computeMode and computeStandardDeviation sort clones, so
     * this order is kept.
     */
    private double[] _values;
    private int[] _times;
    /**
     * Indices of the first largest and first smallest entries; the strict comparisons in the
     * constructor keep the earliest index on ties.
     */
    private int _maxIndex;
    private int _minIndex;
    private ArrayList<Entity> _entities;//stores the values and the times they correspond to.
    /**
     * Set by computeStandardDeviation or setStdDev and separate from the constructor's _stdv; skew
     * and kurtosis divide by its third and fourth powers.
     */
    private double _stdDev;
    private double _total;
    private int _startTime;

    
    
    
    /**
     * The data array must be non-empty: the _total loop and the max/min scan both read _values
     * outside the null branch.
     */
    public DateProductMoments(double[] data, int[] t, int startTime) 
    {

        _values = data;
        _times = t;
        _startTime = startTime;
        // _total is the sum of every entry that is not negative infinity. computePercentile
        // measures its running tally against this sum.
        for(double v : _values)
            if(v != Double.NEGATIVE_INFINITY)
                _total += v;
        
        int i;
        if(data == null) 
        {
            _stdv = 0.0;
        } 
        else 
        {
            int size = data.length;
            double s1 = 0.0;
            for(i=0; i < size; i++) 
            {
                s1 += data[i];
            }
            double s2 = 0.0;
            double s3 = 0.0;
            double s4 = 0.0;
            for(i=0; i < size; i++) 
            {
                // Deviation from the mean s1/size, recomputed for each element.
                double xi1 = data[i] - s1 / size;
                double xi2 = xi1 * xi1;
                double xi3 = xi2 * xi1;
                double xi4 = xi3 * xi1;
                s2 += xi2;
                s3 += xi3;
                s4 += xi4;
            }
            // Sample standard deviation with an n-1 divisor. For {2,4,6} the mean is 4, s2 is 8,
            // and sqrt(8/2) gives 2; fewer than two values give 0.
            _stdv = size < 2 ? 0.0 : Math.sqrt(s2/(size-1));
        }
        
        // Unlike _total, this scan includes negative infinity entries, so one of them can be the
        // minimum.
        _maxIndex = 0;
        _minIndex = 0;
        double maxValue = _values[0];
        double minValue = _values[0];
        for(int vi = 1; vi < _values.length; vi++) {
            if(maxValue < _values[vi]) {
                _maxIndex = vi;
                maxValue = _values[vi];
            }
            if(minValue > _values[vi]) {
                _minIndex = vi;
                minValue = _values[vi];
            }
        }
    }
    
    public double getMean() 
    {
        return _mean;
    }
    
    
    public double getStDv() 
    {
        return _stdv;
    }
    

    public double getSkew() 
    {
        return _skew;
    }
    

    public double getKurt() 
    {
        return _kurt;
    }
    
    /**
     * Returns an index, not a value: the first entry that is not negative infinity, e.g. 1 for
     * {-inf, 3, 5}. It falls back to _minIndex only when every entry is negative infinity.
     */
    public int getMinimum() {
        for (int i = 0; i < _values.length; i++) {
            if(_values[i] != Double.NEGATIVE_INFINITY) {
                return i;
            }
        }
        return _minIndex;
    }
    
    /**
     * Returns the index of the last entry that is not negative infinity, e.g. 1 for {3, 5, -inf}.
     * The loop stops before index 0, so when no entry above index 0 qualifies it returns
     * _maxIndex.
     */
    public int getMaximum() {
        for (int i = _values.length - 1; i > 0; i--) {
            if(_values[i] != Double.NEGATIVE_INFINITY) {
                return i;
            }
        }
        return _maxIndex;
    }
    
    /**
     * Sorts a copy and counts runs of equal values; the >= lets a later run win a tie, so
     * {1,1,2,2} returns 2. With an empty array the index becomes -1 and the final read throws.
     */
    public double computeMode() {
        int mostCommonBinIndex = 0;
        int mostCommonBinCount = 0;
        int currentBinCount = 1;
        double[] valuesClone = _values.clone();
        Arrays.sort(valuesClone);
        for(int i = 1; i < _values.length; i++) {
            if(valuesClone[i] == valuesClone[i-1]) {
                currentBinCount++;
            }
            else {
                if (currentBinCount >= mostCommonBinCount) {
                    mostCommonBinIndex = i-1;
                    mostCommonBinCount = currentBinCount;
                }
                currentBinCount = 1;
            }
        }
        // The loop closes a run only when the value changes, so the last run is compared here.
        if (currentBinCount >= mostCommonBinCount) {
            mostCommonBinIndex = _values.length - 1;
        }
        return valuesClone[mostCommonBinIndex];
    }

    /**
     * Orders entities by time value and rotates them to begin at startTime. Entries at or after
     * startTime are insertion-sorted into tailList, earlier ones into frontList, and _entities
     * becomes tail then front. For times 1, 5, 3 with startTime 3 the result is 3, 5, 1. The
     * strict > places an entity after any already held with an equal time.
     */
    private void sortEntities(ArrayList<Entity> array,int startTime) {
        HecTime startHecTime = new HecTime();
        startHecTime.set(startTime);
        //iterate through array
        ArrayList<Entity> tailList = new ArrayList<Entity>();
        ArrayList<Entity> frontList = new ArrayList<Entity>();
        boolean found = false;
        for (Entity entityIterator: array) {

            if (entityIterator.time.value() >= startTime) {
                if (tailList.size() == 0) {
                    tailList.add(entityIterator);
                    continue;
                }
                found = false;
                for (int i = 0; i < tailList.size(); i++) {
                    if(tailList.get(i).time.value() > entityIterator.time.value()) {
                        tailList.add(i,entityIterator);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    tailList.add(entityIterator);
                }
            }
            else {
                if (frontList.size() == 0) {
                    frontList.add(entityIterator);
                    continue;
                }
                found = false;
                for (int i = 0; i < frontList.size(); i++) {
                    if(frontList.get(i).time.value() > entityIterator.time.value()) {
                        frontList.add(i,entityIterator);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    frontList.add(entityIterator);
                }
            }
        }
        // Replaces any previous list rather than adding to it.
        _entities = new ArrayList<Entity>();
        _entities.addAll(tailList);
        _entities.addAll(frontList);
    }
    
    /**
     * Returns the entry at index (n-1)/2 of _values in stored order, e.g. index 2 of 5 or index 1
     * of 4; nothing is sorted here.
     */
    public double computeMedian() {
        return _values[(_values.length - 1) / 2];
    }

    
    /**
     * Returns the first value at which the cumulative sum reaches the given fraction of the total
     * @param pct
     * @return
     */
    public double computePercentile(double pct) 
    {
        //check the cumulative sum of each value.
        int retval = 0;
        // Walks _values in stored order; for {1,2,3,4} (total 10) and pct 0.5 the tally runs 1, 3,
        // 6, so 3 is returned. If the tally never reaches the target, e.g. pct above 1 with
        // positive values, the result is 0.
        double currentTally = 0;
        for(int i = 0; i < _values.length; i++)
        {
            if(_values[i] != Double.NEGATIVE_INFINITY) {
                currentTally += _values[i];
                if(currentTally >= _total * pct) 
                {
                    return _values[i];
                }
            }
        }
        return retval;
    }

    /**
     * Pairs a time with a value; compareTo orders by num alone, ignores time, and treats NaN as
     * equal to anything.
     */
    class Entity implements Comparable<Entity> {
        
        HecTime time;
        double num;
        
        Entity(HecTime t, double n) {
            time = t;
            num = n;
        }

        public int compareTo(Entity c) {
            if (num > c.num) {
                return 1;
            }
            if (num < c.num) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Negative infinity entries add nothing but still count in the divisor, so {2, -inf, 4} gives
     * 6/3 = 2. An empty array gives NaN, which the int cast stores in _mean as 0.
     */
    public double computeMean() 
    {
        double entityTotal = 0;
        for(double dbl : _values) 
        {
            if(dbl != Double.NEGATIVE_INFINITY) {
                entityTotal += dbl;
            }
        }
        _mean = (int)(entityTotal / _values.length);
        _meanDouble = entityTotal / _values.length;
        return _meanDouble;
    }
    
    /**
     * Computes a sample standard deviation about _meanDouble into _stdDev, so computeMean or
     * setMeanDouble must come first. It then turns that value into days, spread across the bins in
     * binDateList.
     */
    public double computeStandardDeviation(List<Object> binDateList) 
    {
        double entityTotal = 0;
        for(double dbl : _values) 
        {
            if(dbl != Double.NEGATIVE_INFINITY) {
                entityTotal += (dbl - _meanDouble) * (dbl - _meanDouble);
            }
        }
        // The n-1 divisor counts negative infinity entries too, as computeMean does.
        _stdDev = Math.sqrt(entityTotal/(_values.length-1));
        
        double[] valuesSorted = _values.clone();
            Arrays.sort(valuesSorted);
            double stdDev = _stdDev;
            Double stdDevDbl = new Double(_stdDev);
            // Returns 0 for a negative mean or fewer than two bins; _stdDev has already been
            // stored by then.
            if(_meanDouble < 0.0 
               || _values == null 
               || (_values != null && _values.length == 0)
               || binDateList == null
               || (binDateList != null && binDateList.size() < 2))
            {
                return 0.0;
            }
            
            int indexOfMin = 0;
            int j = indexOfMin;
            double value = 0;
            // Counts how many sorted values, smallest first, it takes to sum past stdDev, starting
            // at -1 and adding only the needed fraction of the value that crosses it. For {1,2,3}
            // and stdDev 2.5, the 1 adds a whole step (0); the 3 then crosses, and 1.5 of it is
            // needed, so 0.75 is added. An exact hit adds a whole step and ends the loop.
            double iterationsRightFromMin = -1;
            while(value < stdDev)
            {
                if(valuesSorted[j] != Double.NEGATIVE_INFINITY)
                {
                    value += valuesSorted[j];
                    if ( value > stdDev)
                    {
                        double valueBeforeThis = value - valuesSorted[j];
                        double requiredAmount = stdDev - valueBeforeThis;
                        double actualIncreasePercent = requiredAmount / valuesSorted[j];
                        iterationsRightFromMin += actualIncreasePercent;
                    }
                    else
                    {
                        iterationsRightFromMin += 1.0;
                    }
                    
                    
                }
                j++;
            }
            // Each bin stands for 365/size days; with 12 bins, 0.75 steps become about 22.81.
            double daysInBin = 365.0 / binDateList.size();
            stdDevDbl = iterationsRightFromMin * daysInBin;
            stdDev = iterationsRightFromMin * daysInBin;
            // A negative count arises when the first value already passes stdDev, e.g. 10 against
            // 4 gives -1 + 0.4; such results are reported as 1.0.
            if (stdDevDbl < 0.0) {
                stdDevDbl = 1.0;
            }

            return stdDevDbl;
    }
    
    /**
     * Divides the summed cubed deviations of the non negative infinity entries by the full length,
     * then by _stdDev cubed. It needs _meanDouble and _stdDev set first, and a zero _stdDev yields
     * infinity or NaN.
     */
    public double computeSkew() 
    {
        _skew = 0;
        double entityTotal = 0;
        for(double dbl : _values) 
        {
            if(dbl != Double.NEGATIVE_INFINITY) {
                entityTotal += (dbl - _meanDouble) * (dbl - _meanDouble) * (dbl - _meanDouble);
            }
        }
        _skew = entityTotal / _values.length / (_stdDev * _stdDev * _stdDev);
        return _skew;
    }
    
    /**
     * Lets a caller supply the mean for the moment methods without calling computeMean.
     */
    public void setMeanDouble(double mean) {
        _meanDouble = mean;
    }
    
    public void setStdDev(double stdDev) {
        _stdDev = stdDev;
    }

    /**
     * Same pattern as computeSkew with fourth powers; no 3 is subtracted, so a normal sample gives
     * about 3.
     */
    public double computeKurtosis() 
    {
        _kurt = 0;
        double entityTotal = 0;
        for(double dbl : _values) 
        {
            if(dbl != Double.NEGATIVE_INFINITY) {
                entityTotal += (dbl - _meanDouble) * (dbl - _meanDouble) * (dbl - _meanDouble) * (dbl - _meanDouble);
            }
        }
        _kurt = entityTotal / _values.length / (_stdDev * _stdDev * _stdDev * _stdDev);
        return _kurt;
    }
}
