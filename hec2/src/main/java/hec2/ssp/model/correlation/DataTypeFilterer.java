/*
 * Keeps a list of wanted DataType values and selects the Data items whose type matches any of
 * them. An item is judged by its DSS record type when its container carries a nonzero one.
 * Otherwise it is judged by its own getDataType, compared by identity.
 */
package hec2.ssp.model.correlation;

import hec.heclib.dss.HecDSSRecordInfo;
import hec.io.DataContainer;

import hec2.ssp.model.Data;
import hec2.ssp.model.datatypes.DataType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

public class DataTypeFilterer {
    private static final Logger LOGGER = Logger.getLogger(DataTypeFilterer.class.getName());
    /**
     * Duplicates are allowed and harmless, since matching uses anyMatch. An empty list matches
     * nothing, so filter then returns an empty array.
     */
    private final List<DataType> _desiredDataTypes = new ArrayList<>();

    public DataTypeFilterer() {
    }

    public DataTypeFilterer(DataType... dataTypes) {
        Arrays.stream(dataTypes).forEach(this::addDesiredDataType);
    }

    public void addDesiredDataType(DataType dataType) {
        _desiredDataTypes.add(dataType);
    }

    public void addDesiredDataTypes(DataType[] dataTypes) {
        Arrays.stream(dataTypes).forEach(dataType -> _desiredDataTypes.add(dataType));
    }

    public void clearDesiredDataTypes() {
        _desiredDataTypes.clear();
    }

    public Data[] filter(List<Data> data) {
        // Returns a new array of the matching items, in input order.
        return data.stream().filter(this::hasDesiredType).toArray(Data[]::new);
    }

    public boolean hasDesiredType(Data data) {
        return _desiredDataTypes.stream().anyMatch(dataType -> isOfType(dataType, data));
    }

    public boolean hasDesiredType(DataContainer dataContainer) {
        return _desiredDataTypes.stream().anyMatch(dataType -> isOfType(dataType, dataContainer));
    }

    private static boolean isOfType(DataType type, Data data) {
        boolean isOfType = false;
        if (data != null) {
            DataContainer dataContainer = data.getDataContainer();
            // The container's record type is used only when it is nonzero. Otherwise the Data's
            // own type decides; for example, a container with record type 0 falls back to
            // getDataType.
            if (dataContainer != null && hasTypeInContainer(dataContainer)) {
                isOfType = isOfType(type, dataContainer);
            } else {
                DataType dataType = data.getDataType();
                isOfType = type == dataType;
            }
        }
        return isOfType;
    }

    private static boolean hasTypeInContainer(DataContainer data) {
        boolean hasType = false;
        if (data != null) {
            // otherInfo must be a HecDSSRecordInfo, or the cast throws ClassCastException. A null
            // otherInfo throws NullPointerException when its field is read.
            int recordType = ((HecDSSRecordInfo) data.otherInfo).recordType;
            hasType = recordType != 0;
        }
        return hasType;
    }

    private static boolean isOfType(DataType type, DataContainer data) {
        boolean isOfType = false;
        if (data != null) {
            int recordType = ((HecDSSRecordInfo) data.otherInfo).recordType;

            // DataType.isOfType decides which record-type codes count as that type.
            isOfType = type.isOfType(recordType);
        }
        return isOfType;
    }
}
