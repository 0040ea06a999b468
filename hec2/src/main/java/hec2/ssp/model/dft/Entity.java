/*
 * Pairs a time with a numeric value so that entities sort by value alone.
 */
package hec2.ssp.model.dft;

import hec.heclib.util.HecTime;

public class Entity implements Comparable<Entity> {
    private HecTime _time;
    double _num;

    Entity(HecTime time, double num) {
        super();
        this._time = time;
        this._num = num;
    }

    /**
     * NaN compares equal to every value, because both tests fail for it.
     */
    @Override
    public int compareTo(Entity o) {
        if (_num>o._num) return 1;
        else if (_num<o._num) return -1;
        else return 0;
    }
}
