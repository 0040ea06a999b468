package hec2.ssp.model.plot.axistypes;

import hec.io.DataContainer;

import hec2.ssp.model.plot.Axis;
import hec2.ssp.model.plot.axisprovider.AxisMapping;
import hec2.ssp.model.plot.axisprovider.AxisMappingListener;

import java.util.List;

/**
 * DataTypeProvider provides the ability to extract or internally map
 * axis types for each axis and set them on plots.
 * The Data Type Provider is driven from a Data Type
 * provider strategy which allows the ability to customize
 * what data types get associated on the given axis.
 *
 * The DataTypeProvider also listens for Axis Mapping
 * changes, so it is able to extract axis types when
 * the axis mapping changes.
 *
 * The client of the plot can call getAxisTypes to
 * get the latested axis types.
 *
 */
public class DataTypeProvider implements AxisTypesProvider, AxisMappingListener
{

	private final AxisTypeExtractor _axisTypeExtractor;
	/**
	 * Null until the first axisMappingChanged call.
	 */
	private AxisTypes _extractedAxisTypes;

	public DataTypeProvider(AxisTypeExtractor axisTypeExtractor)
	{
		_axisTypeExtractor = axisTypeExtractor;
	}

	@Override
	public AxisTypes getAxisTypes()
	{
		return _extractedAxisTypes;
	}

	/**
	 * Replaces the stored types with a new object, so an AxisTypes returned earlier keeps the old
	 * types.
	 */
	@Override
	public void axisMappingChanged(AxisMapping axisMapping)
	{
		_extractedAxisTypes = extract(axisMapping);
	}

	/**
	 * Every Axis value gets an entry, even when the extractor returns null for it.
	 */
	private AxisTypes extract(AxisMapping axisMapping)
	{
		AxisTypes axisTypes = new AxisTypes();
		for(Axis axis : Axis.values())
		{
			List<DataContainer> dataContainers = axisMapping.getDataContainersFor( axis );
			String type = _axisTypeExtractor.getType( axis, dataContainers );
			axisTypes.setAxisType(axis, type);
		}
		return axisTypes;
	}
}
