/*
 * Maps each plotting position method to a display label and to the matching rma.stats standard
 * plotting position, so code can move in either direction between the library value and a labelled
 * enum constant.
 */
package hec2.gfa.model;

import rma.stats.PlottingPositions;

/**
 * Enum in sync with the HEC Library's defined PlottingPositions.StandardPlottingPosition enum.
 */
public enum PlottingPositionType
{
    HAZEN("Hazen", PlottingPositions.StandardPlottingPosition.HAZEN),
    MEDIAN("Median", PlottingPositions.StandardPlottingPosition.MEDIAN),
    OTHER("Other", PlottingPositions.StandardPlottingPosition.OTHER),
    WEIBULL("Weibull", PlottingPositions.StandardPlottingPosition.WEIBULL),
    HIRSCH_STEDINGER("Hirsch/Stedinger", PlottingPositions.StandardPlottingPosition.HIRSCHSTEDINGER);

    private String _name;
    private PlottingPositions.StandardPlottingPosition _typeMap;

    PlottingPositionType(String name, PlottingPositions.StandardPlottingPosition typeMap)
    {
        _name = name;
        _typeMap = typeMap;
    }

    @Override
    public String toString()
    {
        // Returns the label, such as "Hirsch/Stedinger", not the constant name.
        return _name;
    }

    public PlottingPositions.StandardPlottingPosition getStandardPlottingPosition()
    {
        return _typeMap;
    }

    /**
     * Scans the constants in declaration order and returns the first whose library value equals
     * spp; a value with no match, including null, yields OTHER.
     */
    public static PlottingPositionType getPlottingPositionType(PlottingPositions.StandardPlottingPosition spp)
    {
        PlottingPositionType retval = OTHER;
        for(PlottingPositionType type: PlottingPositionType.values())
        {
            if(type.getStandardPlottingPosition().equals(spp))
            {
                retval = type;
                break;
            }
        }
        return retval;
    }
}
