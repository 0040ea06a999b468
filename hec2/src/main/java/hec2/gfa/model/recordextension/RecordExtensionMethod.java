package hec2.gfa.model.recordextension;

import hec2.ssp.util.SSPI18n;

/**
 * Enum that holds type of all allowable
 * record extension computational methods.
 *
 */
public enum RecordExtensionMethod
{
    /**
     * Display names are looked up once, when the enum class is initialized, and are fixed for the
     * rest of the run.
     */
    OLS(SSPI18n.getI18n("RecordExt.ComputationalMethod.OLS").getText()),
    MOVE1(SSPI18n.getI18n("RecordExt.ComputationalMethod.MOVE1").getText()),
    MOVE2(SSPI18n.getI18n("RecordExt.ComputationalMethod.MOVE2").getText()),
    MOVE3(SSPI18n.getI18n("RecordExt.ComputationalMethod.MOVE3").getText()),
    MOVE3POINT5(SSPI18n.getI18n("RecordExt.ComputationalMethod.MOVE3POINT5").getText()),
    MOVE4(SSPI18n.getI18n("RecordExt.ComputationalMethod.MOVE4").getText());

    private String _name;

    /**
     * Constructor
     * @param name the display name of the method
     */
    RecordExtensionMethod(final String name)
    {
        _name = name;
    }

    /**
     * @return the display name of the method as a String
     */
    @Override
    public String toString()
    {
        return _name;
    }

    /**
     * Gets the enum by the string value, falling back to OLS when no other method matches.
     *
     * @param name the display name of the method
     * @return the enum
     */
    public static RecordExtensionMethod getByName(final String name)
    {
        // OLS is the default, which is why it has no branch of its own.
        RecordExtensionMethod retval = OLS;

        if (MOVE1.toString().equals(name))
        {
            retval = MOVE1;
        }
        else if (MOVE2.toString().equals(name))
        {
            retval = MOVE2;
        }
        else if (MOVE3.toString().equals(name))
        {
            retval = MOVE3;
        }
        else if (MOVE3POINT5.toString().equals(name))
        {
            retval = MOVE3POINT5;
        }
        else if (MOVE4.toString().equals(name))
        {
            retval = MOVE4;
        }

        return retval;
    }
}
