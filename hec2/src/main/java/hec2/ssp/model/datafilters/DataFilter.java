/*
 * One filtering step: it takes a container and returns a container of the same type.
 */
package hec2.ssp.model.datafilters;

import hec.io.DataContainer;

@FunctionalInterface
public interface DataFilter<T extends DataContainer>
{
	public T filter(T data);
}
