package hec2.gfa.model.recordextension.methods;

/**
 * Interface defining a record extension method.
 */
public interface RecordExtensionMethod
{
	/**
	 * Gets the extended record values based on the record extension method.
     * @return the extendedRecordValues
     */
    double[] getExtendedRecordValues();
}
