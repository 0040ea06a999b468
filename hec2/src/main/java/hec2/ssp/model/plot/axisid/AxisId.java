/*
 * Base for axis keys; subclasses must give value equality and hashing.
 */
package hec2.ssp.model.plot.axisid;

public abstract class AxisId {

    @Override
    public abstract boolean equals(Object object);

    @Override
    public abstract int hashCode();
}
